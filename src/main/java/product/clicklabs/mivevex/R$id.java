package product.clicklabs.mivevex;

/**
 * Constant view IDs for this app, one per android:id name. Each value is what setId() and
 * findViewById() use and what layouts store. Java inlines static final int constants into every
 * class that reads them. If a value here changes, every class that uses it must be recompiled, or
 * it will keep looking up the old number and find the wrong view or none.
 */
public final class R$id {
    /**
     * IDs follow the Android 0xPPTTEEEE layout: package byte, type byte, then a 16-bit entry
     * index. 2131363456 is 0x7F0A0680, which is package 0x7F, type 0x0A and entry 0x0680. Package
     * 0x7F is the app's own package, not the framework's 0x01, so every value here is a positive
     * int below Integer.MAX_VALUE.
     */
    public static final int llGalleryButtonLayout = 2131363456;
    /**
     * Neighbouring names get consecutive entry numbers. llGalleryButtonLayout is 2131363456 and
     * llImageBg is 2131363457, one step per ID. Code must never do arithmetic on these values or
     * assume one ID lies next to another; look each one up by name.
     */
    public static final int llImageBg = 2131363457;
    public static final int llImageMessage = 2131363458;
    public static final int llImages = 2131363459;
    public static final int llInner = 2131363460;
    public static final int llInternet = 2131363461;
    /**
     * Every name in this class is unique and maps to exactly one value. Two layouts that both use
     * android:id llMivevexCash share this single constant. findViewById() searches only within the
     * view it is called on, so the same ID can be reused safely in different layouts or list rows.
     */
    public static final int llMivevexCash = 2131363462;
    public static final int llLocate = 2131363463;
    public static final int llLocation = 2131363464;
    public static final int llLocationsContainer = 2131363465;
    public static final int llLoginBtn = 2131363466;
    public static final int llLoginContainer = 2131363467;
    public static final int llMain = 2131363468;
    public static final int llMerchantActions = 2131363469;
    public static final int llMerchantMinOrderStrip = 2131363470;
    public static final int llMessage = 2131363471;
    public static final int llMessageBg = 2131363472;
    public static final int llMessageBgLeft = 2131363473;
    public static final int llMessageBgRight = 2131363474;
    public static final int llMessageLayout = 2131363475;
    public static final int llMoreInfoOff = 2131363476;
    public static final int llMyReview = 2131363477;
    public static final int llName = 2131363478;
    public static final int llNoConversation = 2131363479;
    public static final int llNoData = 2131363480;
    public static final int llNoNotifications = 2131363481;
    public static final int llOffer = 2131363482;
    public static final int llOffering = 2131363483;
    public static final int llOrLayout = 2131363484;
    public static final int llOrderDeliveredNo = 2131363485;
    public static final int llOrderDeliveredYes = 2131363486;
    public static final int llOrderDetails = 2131363487;
    public static final int llOrderPath = 2131363488;
    public static final int llOtherModesToPay = 2131363489;
    public static final int llOtherView = 2131363490;
    public static final int llPaidVia = 2131363491;
    public static final int llPay = 2131363492;
    public static final int llPayOnline = 2131363493;
    public static final int llPayViaUpi = 2131363494;
    public static final int llPayViewContainer = 2131363495;
    public static final int llPaymentOption;
    public static final int llPaymentOptions = 2131363497;
    public static final int llPaymentSummary = 2131363498;
    public static final int llPermission = 2131363499;
    public static final int llPlaceHolder = 2131363500;
    public static final int llPoints = 2131363501;
    public static final int llPos = 2131363502;
    public static final int llPreview = 2131363503;
    public static final int llProgressCross = 2131363504;
    public static final int llProgressCrossDest = 2131363505;
    public static final int llPromoContent = 2131363506;
    public static final int llQuantity = 2131363507;
    public static final int llRaiseBidButton = 2131363508;
    public static final int llRating = 2131363509;
    public static final int llRatingFeedbackType = 2131363510;
    public static final int llRatingMain = 2131363511;
    public static final int llRatingParent = 2131363512;
    public static final int llRatingStars = 2131363513;
    public static final int llRecentSearch = 2131363514;
    public static final int llRecycler = 2131363515;
    public static final int llReferralCode;
    public static final int llRenew = 2131363517;
    public static final int llRestReplyInner = 2131363518;
    public static final int llRetry = 2131363519;
    public static final int llReview = 2131363520;
    public static final int llReviewLocation = 2131363521;
    public static final int llRideDetailsOptions = 2131363522;
    public static final int llRideEndTakeCash = 2131363523;
    public static final int llRideEndTotalFareTakeCash = 2131363524;
    public static final int llRideInfo = 2131363525;
    public static final int llRightDrawer = 2131363526;
    public static final int llRoot = 2131363527;
    public static final int llRootRight = 2131363528;
    public static final int llRootSearchSuggestion = 2131363529;
    public static final int llRootVendorDirectSearch = 2131363530;
    public static final int llSaveEdit = 2131363531;
    public static final int llSavedLocation = 2131363532;
    public static final int llSavedPlaces = 2131363533;
    public static final int llSavingsValue = 2131363534;
    public static final int llSearchCart = 2131363535;
    public static final int llSearchCartContainer = 2131363536;
    public static final int llSearchContainer = 2131363537;
    public static final int llSearchCross = 2131363538;
    public static final int llSearchResults = 2131363539;
    public static final int llSeeAll = 2131363540;
    public static final int llSetAnywhere = 2131363541;
    public static final int llShadowPeek = 2131363542;
    public static final int llShare = 2131363543;
    public static final int llSignupMain = 2131363544;
    public static final int llSignupOnboarding = 2131363545;
    public static final int llStarContent = 2131363546;
    public static final int llStarPurchase = 2131363547;
    public static final int llStarSavings = 2131363548;
    public static final int llSubscriptions;
    public static final int llSuggestions = 2131363550;
    public static final int llTabs = 2131363551;
    public static final int llTextualContent = 2131363552;
    public static final int llTime = 2131363553;
    public static final int llTimeLeft = 2131363554;
    public static final int llTimeRight = 2131363555;
    public static final int llTipData = 2131363556;
    public static final int llTitle = 2131363557;
    public static final int llTopBar = 2131363558;
    public static final int llTopBarDeliveryAddress = 2131363559;
    public static final int llTotalAmount = 2131363560;
    public static final int llTyping = 2131363561;
    public static final int llUpgradeContainer = 2131363562;
    public static final int llUploadImages = 2131363563;
    public static final int llUserReferralData;
    public static final int llVendorName = 2131363565;
    public static final int llWaitCharges;
    public static final int llWalletContainer = 2131363567;
    public static final int llWhatsappShare;
    /**
     * Names with underscores come after the camelCase ll names in this block. The sort is by
     * character code, where an underscore comes after uppercase letters and before lowercase ones.
     * That is why ll_thumbs_rating (2131363577) sits before lllist (2131363578).
     */
    public static final int ll_anonymous = 2131363569;
    public static final int ll_delete_comment = 2131363570;
    public static final int ll_folder = 2131363571;
    public static final int ll_layout = 2131363572;
    public static final int ll_loader = 2131363573;
    public static final int ll_see_all = 2131363574;
    public static final int ll_set_location_on_map = 2131363575;
    public static final int ll_source_type = 2131363576;
    public static final int ll_thumbs_rating = 2131363577;
    public static final int lllist = 2131363578;
    public static final int loading_layout = 2131363579;
    public static final int loading_view = 2131363580;
    public static final int logo = 2131363581;
    /**
     * Lowercase single-word names such as ltr, middle, never, none and normal are IDs that XML
     * attribute values refer to. They can look like keywords, but each is still just a view ID in
     * this class. Renaming one means changing every layout or attribute that names it.
     */
    public static final int ltr = 2131363582;
    public static final int lvCollapRestaurantDeliveryTime = 2131363583;
    public static final int lvHeader = 2131363584;
    public static final int lvSelfDelivery = 2131363585;
    public static final int lyAdditionalInfo = 2131363586;
    public static final int lyAddressState = 2131363587;
    public static final int lyDeluveryAddress = 2131363588;
    public static final int lyInformation;
    public static final int lySelfPickup = 2131363590;
    public static final int lyZipCode = 2131363591;
    /**
     * Names starting main_ and mainLayout are separate IDs with different values, even though they
     * read alike. main_layout is 2131363597 and mainLayout is 2131363595. Pick by exact spelling,
     * because a lookup with the wrong one returns whichever view carries that other ID, or null.
     */
    public static final int main_appbar = 2131363593;
    public static final int main_collapsing = 2131363594;
    public static final int mainLayout = 2131363595;
    public static final int mExpandableView;
    public static final int mainView = 2131363596;
    public static final int main_layout = 2131363597;
    public static final int main_root = 2131363598;

    public static final int map = 2131363599;
    public static final int mapLayout = 2131363600;
    public static final int mapLite = 2131363601;
    public static final int marquee = 2131363602;
    public static final int masked = 2131363603;
    public static final int masked_card_info_view = 2131363604;
    public static final int masked_card_item = 2131363605;
    public static final int masked_check_icon = 2131363606;
    public static final int masked_icon_view = 2131363607;
    public static final int maven_light = 2131363608;
    public static final int maven_regular = 2131363609;
    public static final int media_actions = 2131363610;
    public static final int menuInfo = 2131363611;
    public static final int menuLabelFatafat = 2131363612;
    public static final int menuLayout = 2131363613;
    public static final int menu_done = 2131363614;
    public static final int menu_labels_right_Test = 2131363615;
    public static final int menu_refresh = 2131363616;
    public static final int message = 2131363617;
    public static final int message_et = 2131363618;
    public static final int message_layout = 2131363619;
    public static final int message_source_type = 2131363620;
    public static final int message_source_type1 = 2131363621;
    public static final int message_txt = 2131363622;
    public static final int messenger_card_layout = 2131363623;
    public static final int messenger_container = 2131363624;
    public static final int metadata = 2131363625;
    public static final int mhl_folder = 2131363626;
    public static final int middle = 2131363627;
    public static final int mini = 2131363628;
    public static final int mobile_txt = 2131363629;
    public static final int month_grid = 2131363630;
    public static final int month_navigation_bar = 2131363631;
    public static final int month_navigation_fragment_toggle = 2131363632;
    public static final int month_navigation_next = 2131363633;
    public static final int month_navigation_previous = 2131363634;
    public static final int month_title = 2131363635;
    /**
     * The mtrl_ IDs are used by the Material Components library's own layouts, such as the date
     * picker and calendar. They sit in the same ID space as the app's IDs. App layouts should not
     * reuse these names for their own views, or the library code that looks them up may find the
     * app's view instead.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131363636;
    public static final int mtrl_calendar_days_of_week = 2131363637;
    public static final int mtrl_calendar_frame = 2131363638;
    public static final int mtrl_calendar_main_pane = 2131363639;
    public static final int mtrl_calendar_months = 2131363640;
    public static final int mtrl_calendar_selection_frame = 2131363641;
    public static final int mtrl_calendar_text_input_frame = 2131363642;
    public static final int mtrl_calendar_year_selector_frame = 2131363643;
    public static final int mtrl_card_checked_layer_id = 2131363644;
    public static final int mtrl_child_content_container = 2131363645;
    public static final int mtrl_internal_children_alpha_tag = 2131363646;
    public static final int mtrl_picker_fullscreen = 2131363647;
    public static final int mtrl_picker_header = 2131363648;
    public static final int mtrl_picker_header_selection_text = 2131363649;
    public static final int mtrl_picker_header_title_and_selection = 2131363650;
    public static final int mtrl_picker_header_toggle = 2131363651;
    public static final int mtrl_picker_text_input_date = 2131363652;
    public static final int mtrl_picker_text_input_range_end = 2131363653;
    public static final int mtrl_picker_text_input_range_start = 2131363654;
    public static final int mtrl_picker_title_text = 2131363655;
    public static final int multi_attribute_label = 2131363656;
    public static final int multiply = 2131363657;
    public static final int my_request_recycler = 2131363658;
    public static final int my_toolbar = 2131363659;
    public static final int name = 2131363660;
    public static final int navigation_header_container = 2131363661;
    public static final int nestedScrollView = 2131363662;
    public static final int never = 2131363663;
    public static final int never_display = 2131363664;
    public static final int new_conversation_button = 2131363665;
    public static final int new_conversation_card_layout = 2131363666;
    public static final int no = 2131363667;
    public static final int noCoupons;
    public static final int noFreshsView = 2131363669;
    public static final int noMealsView = 2131363670;
    public static final int noScroll = 2131363671;
    public static final int none = 2131363672;
    public static final int normal = 2131363673;
    public static final int note_composer_container = 2131363674;
    public static final int note_layout = 2131363675;
    public static final int note_touch_target = 2131363676;
    public static final int note_view = 2131363677;
    /**
     * notification_ IDs name views inside notification layouts. Those layouts are inflated outside
     * the app's own view tree, so a view is found by the ID number alone. The number must match
     * the one compiled into the code that builds the notification.
     */
    public static final int notification_background = 2131363678;
    public static final int notification_main_column = 2131363679;
    public static final int notification_main_column_container = 2131363680;
    public static final int notification_pill = 2131363681;
    public static final int notification_root = 2131363682;
    public static final int nowrap = 2131363683;
    public static final int nsvDoctorProfile = 2131363684;
    public static final int off = 2131363685;
    public static final int offer_tag = 2131363686;
    public static final int offer_tag_layout = 2131363687;
    public static final int offers_recycler = 2131363688;
    public static final int office_hours = 2131363689;
    public static final int ok_btn = 2131363690;
    public static final int okay_image = 2131363691;
    public static final int on = 2131363692;
    public static final int onAttachStateChangeListener = 2131363693;
    public static final int onDateChanged = 2131363694;
    public static final int open_graph = 2131363695;
    public static final int order_cancel = 2131363696;
    public static final int order_complete = 2131363697;
    public static final int other_view = 2131363698;
    public static final int otpHelpText = 2131363699;
    public static final int outline = 2131363700;
    public static final int packed = 2131363701;
    public static final int page = 2131363702;
    public static final int page_indicator = 2131363703;
    public static final int pager = 2131363704;
    public static final int pagerMenusVendorOffers = 2131363705;
    public static final int paid_txt = 2131363706;
    public static final int parallax = 2131363707;
    public static final int parent = 2131363708;
    public static final int parentPanel = 2131363709;
    public static final int parent_matrix = 2131363710;
    public static final int passengerMainLayout = 2131363711;
    public static final int password_et = 2131363712;
    public static final int password_toggle = 2131363713;
    public static final int payment_methods_add_payment_container = 2131363714;
    public static final int payment_methods_progress_bar = 2131363715;
    public static final int payment_methods_recycler = 2131363716;
    public static final int payment_methods_toolbar = 2131363717;
    public static final int pbAssigning = 2131363718;
    public static final int pbLoading = 2131363719;
    public static final int pbPeerChat = 2131363720;
    public static final int pbSearch = 2131363721;
    public static final int pbSendingImage = 2131363722;
    public static final int pb_file_pick = 2131363723;
    public static final int pb_video_pick = 2131363724;
    public static final int pbar = 2131363725;
    public static final int peekHeight = 2131363726;
    public static final int percent = 2131363727;
    public static final int phone_et = 2131363728;
    public static final int photos_count = 2131363729;
    public static final int pin = 2131363730;
    public static final int pin_content_layout = 2131363731;
    /**
     * The four pin_*_edittext IDs and pin_hidden_edittext are separate views, one per digit plus a
     * hidden one. Their names read first, second, third, forth. Use these exact spellings when
     * looking them up; a corrected spelling is a different name that has no entry here.
     */
    public static final int pin_first_edittext = 2131363732;
    public static final int pin_forth_edittext = 2131363733;
    public static final int pin_hidden_edittext = 2131363734;
    public static final int pin_layout = 2131363735;
    public static final int pin_second_edittext = 2131363736;
    public static final int pin_third_edittext = 2131363737;
    public static final int plus_badge = 2131363738;
    public static final int post_container = 2131363739;
    public static final int post_touch_target = 2131363740;
    public static final int post_view = 2131363741;
    public static final int preview_avatar = 2131363742;
    public static final int preview_name = 2131363743;
    public static final int preview_summary = 2131363744;
    public static final int price_txt = 2131363745;
    public static final int profileBack = 2131363746;
    public static final int profileImg = 2131363747;
    public static final int profileRl = 2131363748;
    public static final int profile_toolbar = 2131363749;
    public static final int profile_toolbar_coordinator = 2131363750;
    public static final int programmaticScrollView;
    public static final int progress = 2131363752;
    public static final int progressBar = 2131363753;
    public static final int progressBarFinalDropLocation = 2131363754;
    public static final int progressBarInitialSearch = 2131363755;
    public static final int progressBarSearch = 2131363756;
    public static final int progressBarSearchDest = 2131363757;
    public static final int progressWheel;
    public static final int progressWheelDeliveryAddressPin = 2131363759;
    public static final int progress_bar = 2131363760;
    public static final int progress_bar_as = 2131363761;
    public static final int progress_circular = 2131363762;
    public static final int progress_horizontal = 2131363763;
    public static final int progress_wheel = 2131363764;
    public static final int prompt_text = 2131363765;
    public static final int pull_out = 2131363766;
    public static final int pure_cyan = 2131363767;
    public static final int pure_teal = 2131363768;
    public static final int pwBidTimer = 2131363769;
    public static final int pwRestLocQuery = 2131363770;
    public static final int quick_reply_layout = 2131363771;
    public static final int rLCategory = 2131363772;
    public static final int rLCategoryDropDown = 2131363773;
    public static final int rLFavouriteVendor = 2131363774;
    public static final int radial = 2131363775;
    public static final int radio = 2131363776;
    public static final int radioPromotion1 = 2131363777;
    public static final int radio_cash = 2131363778;
    public static final int radio_paytm = 2131363779;
    public static final int random = 2131363780;
    public static final int rate_your_conversation_text_view = 2131363781;
    public static final int rated_layout = 2131363782;
    public static final int rated_message = 2131363783;
    public static final int rated_sub_title = 2131363784;
    public static final int rated_title = 2131363785;
    public static final int ratingBarRSFeedback = 2131363786;
    public static final int ratingBarReview = 2131363787;
    public static final int rating_bar = 2131363788;
    public static final int rating_bar_add_post = 2131363789;
    public static final int rb_asap = 2131363790;
    public static final int rb_item_view = 2131363791;
    public static final int rb_reason = 2131363792;
    public static final int rb_st = 2131363793;
    public static final int reaction_input_view = 2131363794;
    public static final int reaction_text = 2131363795;
    public static final int recent_conversation_card_layout = 2131363796;
    public static final int recent_conversation_header = 2131363797;
    public static final int recycle_noti_settings = 2131363798;
    public static final int recycle_view_damage_image = 2131363799;
    /**
     * recyclerView, recycler_view and the many recyclerView* variants each have their own value. A
     * screen may hold several lists, and each lookup has to use the ID its own layout declares.
     * Mixing them up returns a different list or null, not an error.
     */
    public static final int recyclerView = 2131363800;
    public static final int recyclerViewCategoryItems = 2131363801;
    public static final int recyclerViewChat = 2131363802;
    public static final int recyclerViewChatOptions = 2131363803;
    public static final int recyclerViewContacts = 2131363804;
    public static final int recyclerViewCuisinesList = 2131363805;
    public static final int recyclerViewDeliverySlots = 2131363806;
    public static final int recyclerViewEmergencyContacts = 2131363807;
    public static final int recyclerViewItems = 2131363808;
    public static final int recyclerViewLb = 2131363809;
    public static final int recyclerViewLogs = 2131363810;
    public static final int recyclerViewMenu = 2131363811;
    public static final int recyclerViewOffers = 2131363812;
    public static final int recyclerViewPendingPayments = 2131363813;
    public static final int recyclerViewPhoneContacts = 2131363814;
    public static final int recyclerViewRestaurant = 2131363815;
    public static final int recyclerViewReviews = 2131363816;
    public static final int recyclerViewRideTransactions = 2131363817;
    public static final int recyclerViewSchedule = 2131363818;
    public static final int recyclerViewSupportFaq = 2131363819;
    public static final int recyclerViewVehicles = 2131363820;
    public static final int recyclerViewVehiclesConfirmRide = 2131363821;
    public static final int recyclerViewWalletTransactions = 2131363822;
    public static final int recycler_cancellation_reasons = 2131363823;
    public static final int recycler_categories = 2131363824;
    public static final int recycler_delivery_home = 2131363825;
    public static final int recycler_favourite_vendors = 2131363826;
    public static final int recycler_view = 2131363827;
    public static final int recycler_view_damage_report = 2131363828;
    public static final int recycler_view_feed = 2131363829;
    public static final int recycler_view_feed_detail = 2131363830;
    public static final int recycler_view_offers = 2131363831;
    public static final int recycler_view_photos = 2131363832;
    public static final int recycler_view_rental_station = 2131363833;
    public static final int regular = 2131363834;
    public static final int relative;
    public static final int relativeAddPayStackCard = 2131363836;
    public static final int relativeIn = 2131363837;
    public static final int relativeInfo = 2131363838;
    /**
     * relativeLayout* names each get one consecutive value, from 2131363839 for
     * relativeLayoutAbout up to 2131363879 for relativeLayoutFare. They sort alphabetically, so
     * adding a new name shifts the number of every later ID in this ordering the next time the
     * class is generated.
     */
    public static final int relativeLayoutAbout = 2131363839;
    public static final int relativeLayoutAcceptCard = 2131363840;
    public static final int relativeLayoutAddHome = 2131363841;
    public static final int relativeLayoutAddNewAddress = 2131363842;
    public static final int relativeLayoutAddWork = 2131363843;
    public static final int relativeLayoutAddressBook = 2131363844;
    public static final int relativeLayoutAssigningDropLocationParent = 2131363845;
    public static final int relativeLayoutAuto = 2131363846;
    public static final int relativeLayoutBankCharges = 2131363847;
    public static final int relativeLayoutBottomButtons = 2131363848;
    public static final int relativeLayoutBottomContainer = 2131363849;
    public static final int relativeLayoutCallDriver = 2131363850;
    public static final int relativeLayoutCallMivevex = 2131363851;
    public static final int relativeLayoutCartTop = 2131363852;
    public static final int relativeLayoutCash = 2131363853;
    public static final int relativeLayoutChangePassword = 2131363854;
    public static final int relativeLayoutChargeNMI = 2131363855;
    public static final int relativeLayoutChargeSawy = 2131363856;
    public static final int relativeLayoutConfirmBottom = 2131363857;
    public static final int relativeLayoutConfirmRequest = 2131363858;
    public static final int relativeLayoutContainer = 2131363859;
    public static final int relativeLayoutConvenienceCharge = 2131363860;
    public static final int relativeLayoutCustom = 2131363861;
    public static final int relativeLayoutCustomFatafat = 2131363862;
    public static final int relativeLayoutCustomFresh = 2131363863;
    public static final int relativeLayoutCustomMenus = 2131363864;
    public static final int relativeLayoutDebugOptions = 2131363865;
    public static final int relativeLayoutDeliveryAddress = 2131363866;
    public static final int relativeLayoutDestSearchBar = 2131363867;
    public static final int relativeLayoutDestSearchBarNew = 2131363868;
    public static final int relativeLayoutDriverImage = 2131363869;
    public static final int relativeLayoutDriverRating = 2131363870;
    public static final int relativeLayoutDriverTip = 2131363871;
    public static final int relativeLayoutEmergencyContact = 2131363872;
    public static final int relativeLayoutEndRideDriverInfo = 2131363873;
    public static final int relativeLayoutEndRideStartEndInfo = 2131363874;
    public static final int relativeLayoutEndRideWaitTime = 2131363875;
    public static final int relativeLayoutFAB = 2131363876;
    public static final int relativeLayoutFABTest = 2131363877;
    public static final int relativeLayoutFAQ = 2131363878;
    public static final int relativeLayoutFare = 2131363879;

}
