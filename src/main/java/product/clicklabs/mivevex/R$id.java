/*
 * Declares integer constants, one public static final int per name, for other code to refer to by
 * name; nothing here computes anything or reads one field from another. Most fields take their
 * value from a decimal or hexadecimal literal on their own line. A set of tv fields has no
 * initializer and gets its value from the static block at the end, which runs once when the class
 * is initialized. No field depends on another, so no call order is needed. In the runs traced
 * below, values rise by one per declaration, and fields declared near the end supply the values
 * those runs step over.
 */
package product.clicklabs.mivevex;





/**
 * Holds only static fields, so an instance would carry no state; no constructor is declared, so
 * the compiler supplies the default one. Reading an inline-initialized field such as llImageBg
 * does not initialize this class, because the compiler copies a constant's value into the class
 * that reads it. Reading a field set in the static block, such as tvFareValue, initializes the
 * class first and runs that block. A changed literal therefore reaches other classes only when
 * they are recompiled, while a changed static-block value is read at run time.
 */
public final class R$id {
    /**
     * Starts a run in which each declaration is one above the last: llGalleryButtonLayout
     * 2131363456, llImageBg 2131363457, llImageMessage 2131363458, and so on up to llInternet
     * 2131363461. Each value is its own literal, so moving declarations around changes no value;
     * only editing a literal does. If two fields were given the same literal the class would still
     * compile, and code comparing IDs with == could not tell those two fields apart.
     */
    public static final int llGalleryButtonLayout = 2131363456;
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
    /**
     * llPayViewContainer is 2131363495 and the next field here, llPaymentOptions, is 2131363497.
     * The value between them, 2131363496, belongs to llPaymentOption near the end of the class.
     * The two names differ only by a trailing s, so code that uses one where it meant the other
     * gets a neighbouring ID rather than an error. The compiler cannot catch the swap because both
     * fields exist.
     */
    public static final int llPayViewContainer = 2131363495;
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
    /**
     * llRecycler 2131363515 is followed here by llRenew 2131363517. The value 2131363516 is held
     * by llReferralCode, which is declared with the out-of-order group of ll fields further down.
     * A new field given that literal would put two names on one value.
     */
    public static final int llRecycler = 2131363515;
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
    /**
     * llStarSavings 2131363548 and llSuggestions 2131363550 step over 2131363549, which is the
     * value of llSubscriptions near the end of the class. For that reason, looking through this
     * run for the value one above llStarSavings finds nothing here.
     */
    public static final int llStarSavings = 2131363548;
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
    /**
     * llUploadImages 2131363563 and llVendorName 2131363565 step over 2131363564, which
     * llUserReferralData holds. llWaitCharges 2131363566 and llWhatsappShare 2131363568 sit on
     * either side of llWalletContainer 2131363567. Once the late group is counted, the values from
     * 2131363563 through 2131363569 are therefore consecutive.
     */
    public static final int llVendorName = 2131363565;
    public static final int llWalletContainer = 2131363567;
    /**
     * From ll_anonymous on, the names switch to underscore style but the values keep counting:
     * ll_anonymous is 2131363569 and ll_thumbs_rating is 2131363577, then lllist is 2131363578.
     * Java treats ll_see_all and llSeeAll (2131363540) as unrelated identifiers, and they hold
     * values 34 apart.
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
    public static final int ltr = 2131363582;
    public static final int lvCollapRestaurantDeliveryTime = 2131363583;
    public static final int lvHeader = 2131363584;
    public static final int lvSelfDelivery = 2131363585;
    public static final int lyAdditionalInfo = 2131363586;
    public static final int lyAddressState = 2131363587;
    public static final int lyDeluveryAddress = 2131363588;
    /**
     * lyDeluveryAddress 2131363588 and lySelfPickup 2131363590 leave 2131363589 to lyInformation,
     * which is declared further down. The ly and lv fields keep the same one-step count as the ll
     * run above them.
     */
    public static final int lySelfPickup = 2131363590;
    public static final int lyZipCode = 2131363591;
    /**
     * main_appbar 2131363593 follows lyZipCode 2131363591. The skipped value, 2131363592, is held
     * by mExpandableView in the group near the end of the class.
     */
    public static final int main_appbar = 2131363593;
    public static final int main_collapsing = 2131363594;
    /**
     * mainLayout 2131363595, mainView 2131363596 and main_layout 2131363597 are three separate
     * fields. The first and third differ only by case and an underscore, and Java identifiers are
     * case-sensitive. So R$id.mainLayout and R$id.main_layout name values two apart, and writing
     * one for the other compiles without complaint.
     */
    public static final int mainLayout = 2131363595;
    public static final int mainView = 2131363596;
    public static final int main_layout = 2131363597;
    public static final int main_root = 2131363598;

    /**
     * The blank line before map has no effect: map is 2131363599, one above main_root at
     * 2131363598.
     */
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
    /**
     * message_source_type 2131363620 and message_source_type1 2131363621 are adjacent values. The
     * trailing digit is only part of the name; nothing in this class derives one field from the
     * other.
     */
    public static final int message_source_type1 = 2131363621;
    public static final int message_txt = 2131363622;
    public static final int messenger_card_layout = 2131363623;
    public static final int messenger_container = 2131363624;
    public static final int metadata = 2131363625;
    public static final int mhl_folder = 2131363626;
    public static final int middle = 2131363627;
    public static final int mini = 2131363628;
    public static final int mobile_txt = 2131363629;
    /**
     * month_grid 2131363630 through month_title 2131363635 are six consecutive values. The
     * mtrl_calendar fields below carry the count on from 2131363636 without a break.
     */
    public static final int month_grid = 2131363630;
    public static final int month_navigation_bar = 2131363631;
    public static final int month_navigation_fragment_toggle = 2131363632;
    public static final int month_navigation_next = 2131363633;
    public static final int month_navigation_previous = 2131363634;
    public static final int month_title = 2131363635;
    /**
     * Eight mtrl_calendar fields take 2131363636 through 2131363643 in declaration order. Then
     * mtrl_card_checked_layer_id, mtrl_child_content_container and
     * mtrl_internal_children_alpha_tag take the next three values, 2131363644 to 2131363646.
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
    /**
     * The nine mtrl_picker fields run from mtrl_picker_fullscreen 2131363647 to
     * mtrl_picker_title_text 2131363655, one apart in declaration order. The range_end field comes
     * before range_start, so range_end is 2131363653 and range_start is 2131363654.
     */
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
    /**
     * noFreshsView is 2131363669 and the field above it is 2131363667. The value 2131363668
     * between them belongs to noCoupons, which is declared near the end of the class.
     */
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
     * notification_background through notification_root are five consecutive values, 2131363678 to
     * 2131363682. nowrap continues with 2131363683.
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
    /**
     * onAttachStateChangeListener and onDateChanged are plain int fields holding 2131363693 and
     * 2131363694. Nothing in this class invokes or registers anything under those names.
     */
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
     * The pin fields are numbered in declaration order, not in the order their names suggest.
     * pin_first_edittext is 2131363732, pin_forth_edittext 2131363733, pin_hidden_edittext
     * 2131363734, pin_layout 2131363735, pin_second_edittext 2131363736 and pin_third_edittext
     * 2131363737. Adding 1 to pin_first_edittext therefore gives pin_forth_edittext, not the
     * second field, so code should use each name rather than offsets.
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
    /**
     * progress 2131363752 follows profile_toolbar_coordinator 2131363750. The value between them,
     * 2131363751, is programmaticScrollView, which is declared further down.
     */
    public static final int progress = 2131363752;
    public static final int progressBar = 2131363753;
    public static final int progressBarFinalDropLocation = 2131363754;
    public static final int progressBarInitialSearch = 2131363755;
    public static final int progressBarSearch = 2131363756;
    public static final int progressBarSearchDest = 2131363757;
    /**
     * progressBarSearchDest 2131363757 and progressWheelDeliveryAddressPin 2131363759 leave
     * 2131363758 to progressWheel, which is declared later. progress_bar 2131363760 and
     * progressBar 2131363753 differ only by case and an underscore, yet their values are seven
     * apart.
     */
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
     * recyclerView through recyclerViewWalletTransactions are 23 declarations holding the 23
     * values from 2131363800 to 2131363822. The recycler_ fields then continue at 2131363823.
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
    /**
     * The eleven recycler_ fields run from 2131363823 to 2131363833. Within them, recycler_view is
     * 2131363827, while recyclerView above is 2131363800: the names differ only in style, and the
     * values are 27 apart.
     */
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
    /**
     * regular 2131363834 is followed here by 2131363836. The value 2131363835 belongs to relative,
     * which is declared in the group near the end of the class.
     */
    public static final int regular = 2131363834;
    public static final int relativeAddPayStackCard = 2131363836;
    public static final int relativeIn = 2131363837;
    public static final int relativeInfo = 2131363838;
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
    /**
     * relativeLayoutFare 2131363879 is the last decimal literal before the switch to hexadecimal.
     * The next field, 0x7f0a0828, equals 2131363880, so the count goes on unbroken across the
     * change of notation.
     */
    public static final int relativeLayoutFare = 2131363879;

	/**
	 * Hex and decimal int literals compile to the same int, so 0x7f0a0828 here and 2131363880
	 * written out would be identical. The tab indentation and the missing spaces around = affect
	 * only layout. Each hex value in this run is below 0x7fffffff, so each is a positive int.
	 */
	public static final int relativeLayoutFareEstimateDetails=0x7f0a0828;
	public static final int relativeLayoutFinalDropLocationClick=0x7f0a0829;
	public static final int relativeLayoutFinalDropLocationParent=0x7f0a082a;
	public static final int relativeLayoutFinalFare=0x7f0a082b;
	public static final int relativeLayoutFragContainer=0x7f0a082c;
	public static final int relativeLayoutFreeCharge=0x7f0a082d;
	public static final int relativeLayoutGoogleAttr=0x7f0a082e;
	public static final int relativeLayoutGreat=0x7f0a082f;
	public static final int relativeLayoutGuess=0x7f0a0830;
	public static final int relativeLayoutIRPaymentOption=0x7f0a0831;
	public static final int relativeLayoutImageStatus=0x7f0a0832;
	public static final int relativeLayoutInAppCampaignRequest=0x7f0a0833;
	public static final int relativeLayoutInRideContainer=0x7f0a0834;
	public static final int relativeLayoutInRideInfo=0x7f0a0835;
	public static final int relativeLayoutInitialSearchBar=0x7f0a0836;
	public static final int relativeLayoutInitialSearchBarNew=0x7f0a0837;
	public static final int relativeLayoutInner=0x7f0a0838;
	public static final int relativeLayoutIssueWithRide=0x7f0a0839;
	public static final int relativeLayoutItem=0x7f0a083a;
	public static final int relativeLayoutItemImage=0x7f0a083b;
	public static final int relativeLayoutMivevexJeanie=0x7f0a083c;
	public static final int relativeLayoutMivevexLogo=0x7f0a083d;
	public static final int relativeLayoutMivevexPay=0x7f0a083e;
	public static final int relativeLayoutLS=0x7f0a083f;
	public static final int relativeLayoutLikeUs=0x7f0a0840;
	public static final int relativeLayoutLive4012=0x7f0a0841;
	public static final int relativeLayoutLiveFatafat=0x7f0a0842;
	public static final int relativeLayoutLiveFresh=0x7f0a0843;
	public static final int relativeLayoutLiveMenus=0x7f0a0844;
	public static final int relativeLayoutLocationError=0x7f0a0845;
	public static final int relativeLayoutLocationErrorSearchBar=0x7f0a0846;
	public static final int relativeLayoutLuggageCharge=0x7f0a0847;
	public static final int relativeLayoutMailUs=0x7f0a0848;
	public static final int relativeLayoutMain=0x7f0a0849;
	public static final int relativeLayoutMap=0x7f0a084a;
	public static final int relativeLayoutMapLite=0x7f0a084b;
	public static final int relativeLayoutMobikwik=0x7f0a084c;
	public static final int relativeLayoutMpesa=0x7f0a084d;
	public static final int relativeLayoutMultipleSupplyMain=0x7f0a084e;
	/**
	 * relativeLayoutMultipleSupplyMain 0x7f0a084e and relativeLayoutNMI 0x7f0a0850 step over
	 * 0x7f0a084f. That value is 2131363919, which relativeLayoutMultipleTab holds in decimal near
	 * the end of the class. A text search for the hex form will not find it.
	 */
	public static final int relativeLayoutNMI=0x7f0a0850;
	public static final int relativeLayoutNewPassword=0x7f0a0851;
	public static final int relativeLayoutNoMenus=0x7f0a0852;
	public static final int relativeLayoutNoPayments=0x7f0a0853;
	public static final int relativeLayoutOldPassword=0x7f0a0854;
	public static final int relativeLayoutOr=0x7f0a0855;
	public static final int relativeLayoutOtherCancelOptionInner=0x7f0a0856;
	public static final int relativeLayoutOtherError=0x7f0a0857;
	public static final int relativeLayoutPaidUsingFreeCharge=0x7f0a0858;
	public static final int relativeLayoutPaidUsingMivevexCash=0x7f0a0859;
	public static final int relativeLayoutPaidUsingMobikwik=0x7f0a085a;
	public static final int relativeLayoutPaidUsingMpesa=0x7f0a085b;
	public static final int relativeLayoutPaidUsingPaytm=0x7f0a085c;
	public static final int relativeLayoutPayStack=0x7f0a085d;
	public static final int relativeLayoutPayTransactions=0x7f0a085e;
	public static final int relativeLayoutPaytm=0x7f0a085f;
	public static final int relativeLayoutPinEtaRotate=0x7f0a0860;
	public static final int relativeLayoutPokemon=0x7f0a0861;
	public static final int relativeLayoutPoolInfoBar=0x7f0a0862;
	public static final int relativeLayoutPoolSharing=0x7f0a0863;
	public static final int relativeLayoutPriorityTip=0x7f0a0864;
	public static final int relativeLayoutPrivacy=0x7f0a0865;
	public static final int relativeLayoutProceed=0x7f0a0866;
	public static final int relativeLayoutProfileVerification=0x7f0a0867;
	public static final int relativeLayoutRank=0x7f0a0868;
	public static final int relativeLayoutRateUs=0x7f0a0869;
	public static final int relativeLayoutRetypePassword=0x7f0a086a;
	public static final int relativeLayoutRideEndWithImage=0x7f0a086b;
	public static final int relativeLayoutRideSummary=0x7f0a086c;
	public static final int relativeLayoutRoot=0x7f0a086d;
	public static final int relativeLayoutSAVVY=0x7f0a086e;
	public static final int relativeLayoutSavedPlaces=0x7f0a086f;
	public static final int relativeLayoutSearch=0x7f0a0870;
	public static final int relativeLayoutSearchContainer=0x7f0a0871;
	public static final int relativeLayoutSearchContainerNew=0x7f0a0872;
	public static final int relativeLayoutSendMoney=0x7f0a0873;
	public static final int relativeLayoutServerEnv=0x7f0a0874;
	public static final int relativeLayoutServerEnvFatafat=0x7f0a0875;
	public static final int relativeLayoutServerEnvFresh=0x7f0a0876;
	public static final int relativeLayoutServerEnvMenus=0x7f0a0877;
	public static final int relativeLayoutShowAllDrivers=0x7f0a0878;
	public static final int relativeLayoutShowDriverInfo=0x7f0a0879;
	/**
	 * relativeLayoutShowDriverInfo 0x7f0a0879 and relativeLayoutSignup 0x7f0a087b leave 0x7f0a087a
	 * to relativeLayoutShowMore, which is written in decimal as 2131363962 further down.
	 */
	public static final int relativeLayoutSignup=0x7f0a087b;
	public static final int relativeLayoutSlider=0x7f0a087c;
	public static final int relativeLayoutSlidingBottomParent=0x7f0a087d;
	public static final int relativeLayoutStartEnd=0x7f0a087e;
	public static final int relativeLayoutStatus=0x7f0a087f;
	public static final int relativeLayoutStripe=0x7f0a0880;
	public static final int relativeLayoutStripeCard=0x7f0a0881;
	public static final int relativeLayoutTNC=0x7f0a0882;
	public static final int relativeLayoutTeamInfo=0x7f0a0883;
	public static final int relativeLayoutTest8012=0x7f0a0884;
	public static final int relativeLayoutTestFatafat=0x7f0a0885;
	public static final int relativeLayoutTestFresh=0x7f0a0886;
	public static final int relativeLayoutTestMenus=0x7f0a0887;
	public static final int relativeLayoutTo=0x7f0a0888;
	public static final int relativeLayoutTollCharge=0x7f0a0889;
	public static final int relativeLayoutTollGeofenceCharge=0x7f0a088a;
	public static final int relativeLayoutTotalFare=0x7f0a088b;
	public static final int relativeLayoutTypeHome=0x7f0a088c;
	public static final int relativeLayoutTypeOther=0x7f0a088d;
	public static final int relativeLayoutTypeWork=0x7f0a088e;
	public static final int relativeLayoutWallet=0x7f0a088f;
	public static final int relativeLayoutWalletTransactions=0x7f0a0890;
	public static final int relativeStatusBar=0x7f0a0891;
	public static final int relativeslot=0x7f0a0892;
	public static final int reload_button=0x7f0a0893;
	public static final int reorderBtn=0x7f0a0894;
	public static final int reply_options=0x7f0a0895;
	public static final int requestFinalLayout=0x7f0a0896;
	public static final int restart=0x7f0a0897;
	public static final int retry_layout=0x7f0a0898;
	public static final int retry_loader=0x7f0a0899;
	public static final int reverse=0x7f0a089a;
	public static final int rg_time_slot=0x7f0a089b;
	public static final int rideHistoryItem=0x7f0a089c;
	public static final int right=0x7f0a089d;
	public static final int right_icon=0x7f0a089e;
	public static final int right_side=0x7f0a089f;
	public static final int right_to_left=0x7f0a08a0;
	public static final int rl=0x7f0a08a1;
	public static final int rl1=0x7f0a08a2;
	/**
	 * rl1 is 0x7f0a08a2 and rlAddToCart is 0x7f0a08a5. The two values between them, 0x7f0a08a3 and
	 * 0x7f0a08a4, are rlAddImage1 2131364003 and rlAddImage2 2131364004, both declared later in
	 * decimal.
	 */
	public static final int rlAddToCart=0x7f0a08a5;
	public static final int rlAddress=0x7f0a08a6;
	public static final int rlAddressDest=0x7f0a08a7;
	public static final int rlAddressLabels=0x7f0a08a8;
	public static final int rlAgentName=0x7f0a08a9;
	public static final int rlAsk=0x7f0a08aa;
	public static final int rlAssigningBidding=0x7f0a08ab;
	public static final int rlAssigningNormal=0x7f0a08ac;
	public static final int rlAutoRenewal=0x7f0a08ad;
	public static final int rlBar=0x7f0a08ae;
	public static final int rlBenefits=0x7f0a08af;
	public static final int rlBidTimer=0x7f0a08b0;
	public static final int rlChat=0x7f0a08b1;
	public static final int rlChatDriver=0x7f0a08b2;
	public static final int rlClaimGift=0x7f0a08b3;
	public static final int rlContainer=0x7f0a08b4;
	public static final int rlCountryCode=0x7f0a08b5;
	public static final int rlCreateHandle=0x7f0a08b6;
	public static final int rlCross=0x7f0a08b7;
	public static final int rlCuisines=0x7f0a08b8;
	public static final int rlDOB=0x7f0a08b9;
	public static final int rlDelete=0x7f0a08ba;
	public static final int rlDeliveryCharge=0x7f0a08bb;
	public static final int rlDeliveryCustomer=0x7f0a08bc;
	public static final int rlDeliveryFrom=0x7f0a08bd;
	public static final int rlDest=0x7f0a08be;
	public static final int rlDialog=0x7f0a08bf;
	public static final int rlDocumentStatus=0x7f0a08c0;
	public static final int rlDriverRating=0x7f0a08c1;
	public static final int rlDrop=0x7f0a08c2;
	public static final int rlDropParent=0x7f0a08c3;
	public static final int rlEarliestDelivery=0x7f0a08c4;
	public static final int rlEnterPromo=0x7f0a08c5;
	public static final int rlExpire=0x7f0a08c6;
	public static final int rlFacebook=0x7f0a08c7;
	public static final int rlFallback=0x7f0a08c8;
	public static final int rlFeed=0x7f0a08c9;
	public static final int rlFeild=0x7f0a08ca;
	public static final int rlFilter=0x7f0a08cb;
	public static final int rlFragment=0x7f0a08cc;
	public static final int rlFreeCharge=0x7f0a08cd;
	public static final int rlFreeCoupons=0x7f0a08ce;
	public static final int rlFresh=0x7f0a08cf;
	public static final int rlFreshCall=0x7f0a08d0;
	public static final int rlFreshSort=0x7f0a08d1;
	public static final int rlGender=0x7f0a08d2;
	public static final int rlGenieHelp=0x7f0a08d3;
	public static final int rlGoogle=0x7f0a08d4;
	public static final int rlHeader=0x7f0a08d5;
	public static final int rlIciciUpi=0x7f0a08d6;
	public static final int rlImageMessage=0x7f0a08d7;
	public static final int rlInner=0x7f0a08d8;
	public static final int rlInput=0x7f0a08d9;
	public static final int rlMivevexStar=0x7f0a08da;
	public static final int rlJungleApisDisable=0x7f0a08db;
	public static final int rlLSFacebook=0x7f0a08dc;
	public static final int rlLSGoogle=0x7f0a08dd;
	public static final int rlLayoutNoVender=0x7f0a08de;
	/**
	 * rlLayoutNoVender 0x7f0a08de and rlLoginSignupNew 0x7f0a08e0 step over 0x7f0a08df, which is
	 * 2131364063, the value of rlLeaderBoard declared further down.
	 */
	public static final int rlLoginSignupNew=0x7f0a08e0;
	public static final int rlLuggageChargesNew=0x7f0a08e1;
	public static final int rlMain=0x7f0a08e2;
	public static final int rlMainContainer=0x7f0a08e3;
	public static final int rlMainLayout=0x7f0a08e4;
	public static final int rlMapContainer=0x7f0a08e5;
	public static final int rlMark=0x7f0a08e6;
	public static final int rlMarkAssigning=0x7f0a08e7;
	public static final int rlMarkerPin=0x7f0a08e8;
	public static final int rlMeals=0x7f0a08e9;
	public static final int rlMenuBack=0x7f0a08ea;
	public static final int rlMenuLabelfatat=0x7f0a08eb;
	public static final int rlMenus=0x7f0a08ec;
	public static final int rlMenusCartSelected=0x7f0a08ed;
	public static final int rlMenusCartSelectedInner=0x7f0a08ee;
	public static final int rlMessage=0x7f0a08ef;
	public static final int rlMessages=0x7f0a08f0;
	public static final int rlMessagesLeft=0x7f0a08f1;
	public static final int rlMessagesRight=0x7f0a08f2;
	public static final int rlMobikwik=0x7f0a08f3;
	public static final int rlMobileNumber=0x7f0a08f4;
	public static final int rlMyLocation=0x7f0a08f5;
	public static final int rlNoReviews=0x7f0a08f6;
	public static final int rlNotes=0x7f0a08f7;
	public static final int rlOTPContainer=0x7f0a08f8;
	public static final int rlOTPTimer=0x7f0a08f9;
	public static final int rlOffer=0x7f0a08fa;
	public static final int rlOffering=0x7f0a08fb;
	public static final int rlOrderDay=0x7f0a08fc;
	public static final int rlOrderNotDelivered=0x7f0a08fd;
	public static final int rlOrderStatus=0x7f0a08fe;
	public static final int rlOrderStatusFeed=0x7f0a08ff;
	public static final int rlOrderStatusMapPeek=0x7f0a0900;
	public static final int rlOtherModesToPay=0x7f0a0901;
	public static final int rlPager=0x7f0a0902;
	public static final int rlPaidUsingCorporate=0x7f0a0903;
	public static final int rlPaidUsingPOS=0x7f0a0904;
	public static final int rlPaidUsingRazorpay=0x7f0a0905;
	public static final int rlPaytm=0x7f0a0906;
	public static final int rlPerson=0x7f0a0907;
	public static final int rlPhone=0x7f0a0908;
	public static final int rlPhoneLogin=0x7f0a0909;
	public static final int rlPickup=0x7f0a090a;
	public static final int rlPickupDropAssigning=0x7f0a090b;
	public static final int rlPickupParent=0x7f0a090c;
	public static final int rlPlaceSearchList=0x7f0a090d;
	public static final int rlPlan1=0x7f0a090e;
	public static final int rlPlan2=0x7f0a090f;
	public static final int rlPromo=0x7f0a0910;
	public static final int rlPros=0x7f0a0911;
	public static final int rlQuantitySel=0x7f0a0912;
	public static final int rlRatingCount=0x7f0a0913;
	/**
	 * rlRatingCount 0x7f0a0913 and rlRestartTimer 0x7f0a0916 leave two values to the decimal group
	 * further down. rlReferrerResturant is 2131364116 (0x7f0a0914) and rlReinvite is 2131364117
	 * (0x7f0a0915).
	 */
	public static final int rlRestartTimer=0x7f0a0916;
	public static final int rlRestaurantInfo=0x7f0a0917;
	public static final int rlRestaurantReply=0x7f0a0918;
	public static final int rlRetryOptions=0x7f0a0919;
	public static final int rlReview=0x7f0a091a;
	public static final int rlRides=0x7f0a091b;
	public static final int rlRoot=0x7f0a091c;
	public static final int rlRootNewOrder=0x7f0a091d;
	public static final int rlRootTip=0x7f0a091e;
	public static final int rlSearch=0x7f0a091f;
	public static final int rlSelectedPickup=0x7f0a0920;
	public static final int rlSelectedStore=0x7f0a0921;
	/**
	 * rlSelectedStore 0x7f0a0921 and rlSignupOnboarding 0x7f0a0923 step over 0x7f0a0922, which is
	 * 2131364130, held by rlShareDriver in the group near the end.
	 */
	public static final int rlSignupOnboarding=0x7f0a0923;
	public static final int rlSimpleVideoView=0x7f0a0924;
	public static final int rlSliderContainer=0x7f0a0925;
	public static final int rlSpecialPickup=0x7f0a0926;
	public static final int rlSplashLogo=0x7f0a0927;
	public static final int rlStarContainer=0x7f0a0928;
	public static final int rlStarUpgrade=0x7f0a0929;
	public static final int rlStopDownload=0x7f0a092a;
	public static final int rlStopUpload=0x7f0a092b;
	public static final int rlSubmit=0x7f0a092c;
	public static final int rlSync=0x7f0a092d;
	public static final int rlTag=0x7f0a092e;
	public static final int rlTaxNet=0x7f0a092f;
	public static final int rlThumbsType=0x7f0a0930;
	public static final int rlTimeLine=0x7f0a0931;
	public static final int rlToBePaid=0x7f0a0932;
	public static final int rlTopBar=0x7f0a0933;
	public static final int rlTopContainer=0x7f0a0934;
	public static final int rlTrackViewOrder=0x7f0a0935;
	public static final int rlTransparent=0x7f0a0936;
	public static final int rlUPI=0x7f0a0937;
	/**
	 * rlUPI 0x7f0a0937 and rlUserImage 0x7f0a0939 step over 0x7f0a0938, which is rlUpgrade at
	 * 2131364152, declared later in decimal.
	 */
	public static final int rlUserImage=0x7f0a0939;
	/**
	 * rlUserImage 0x7f0a0939 and rlWalletDeducted 0x7f0a093c leave two values to the later group.
	 * rlVideoView is 2131364154 (0x7f0a093a) and rlViewPager is 2131364155 (0x7f0a093b).
	 */
	public static final int rlWalletDeducted=0x7f0a093c;
	public static final int rlWarning=0x7f0a093d;
	/**
	 * rlWarning 0x7f0a093d and rl_back 0x7f0a093f step over 0x7f0a093e. That value is 2131364158,
	 * held by the last rl field of the decimal group near the end.
	 */
	public static final int rl_back=0x7f0a093f;
	public static final int rl_button=0x7f0a0940;
	public static final int rl_comment=0x7f0a0941;
	public static final int rl_done=0x7f0a0942;
	public static final int rl_like_layout=0x7f0a0943;
	public static final int rl_rec_aud=0x7f0a0944;
	public static final int rl_search_results=0x7f0a0945;
	public static final int rl_stripe_cards=0x7f0a0946;
	public static final int rl_trending_cities=0x7f0a0947;
	/**
	 * root 0x7f0a0948, rootLayout 0x7f0a094a, rootView 0x7f0a094d, root_layout 0x7f0a094e and
	 * root_view 0x7f0a0951 are five distinct fields. Pairs such as rootView and root_view differ
	 * only in style, but their values are four apart.
	 */
	public static final int root=0x7f0a0948;
	public static final int rootConstraint=0x7f0a0949;
	public static final int rootLayout=0x7f0a094a;
	public static final int rootLayoutCustomOrder=0x7f0a094b;
	public static final int rootLayoutSuggestRestaurant=0x7f0a094c;
	public static final int rootView=0x7f0a094d;
	public static final int root_layout=0x7f0a094e;
	public static final int root_layout_item=0x7f0a094f;
	public static final int root_right=0x7f0a0950;
	public static final int root_view=0x7f0a0951;
	public static final int rounded=0x7f0a0952;
	public static final int row=0x7f0a0953;
	public static final int row_reverse=0x7f0a0954;
	public static final int rtl=0x7f0a0955;
	public static final int rv=0x7f0a0956;
	public static final int rvActionButtons=0x7f0a0957;
	public static final int rvActionDescription=0x7f0a0958;
	public static final int rvAttachment=0x7f0a0959;
	public static final int rvBankRefId=0x7f0a095a;
	public static final int rvBenefits=0x7f0a095b;
	public static final int rvBidsIncoming=0x7f0a095c;
	public static final int rvCards=0x7f0a095d;
	public static final int rvChannels=0x7f0a095e;
	public static final int rvChargeNMI=0x7f0a095f;
	public static final int rvChargeSawy=0x7f0a0960;
	public static final int rvConnections=0x7f0a0961;
	public static final int rvCorporates=0x7f0a0962;
	public static final int rvCustomizeItem=0x7f0a0963;
	public static final int rvDataForm=0x7f0a0964;
	public static final int rvDeliveryStores=0x7f0a0965;
	/**
	 * rvDeliveryStores 0x7f0a0965 and rvFeedDeliveriesImages 0x7f0a0967 step over 0x7f0a0966,
	 * which is rvFareDetails at 2131364198, declared in decimal later.
	 */
	public static final int rvFeedDeliveriesImages=0x7f0a0967;
	public static final int rvFeedImages=0x7f0a0968;
	public static final int rvFeedPickupImages=0x7f0a0969;
	public static final int rvFilters=0x7f0a096a;
	public static final int rvFreshSuper=0x7f0a096b;
	public static final int rvHowItWorks=0x7f0a096c;
	public static final int rvImages=0x7f0a096d;
	public static final int rvLanguages=0x7f0a096e;
	public static final int rvMenuItems=0x7f0a096f;
	public static final int rvMessages=0x7f0a0970;
	public static final int rvNMI=0x7f0a0971;
	/**
	 * rvNMI 0x7f0a0971 and rvNotifications 0x7f0a0973 step over 0x7f0a0972, which is
	 * rvNearbyDrivers at 2131364210 in the group near the end.
	 */
	public static final int rvNotifications=0x7f0a0973;
	public static final int rvNpciTransId=0x7f0a0974;
	public static final int rvOfferings=0x7f0a0975;
	public static final int rvOptions=0x7f0a0976;
	/**
	 * rvOptions is 0x7f0a0976 and the field below is 0x7f0a0978. The value between them,
	 * 0x7f0a0977, is rvPackages, written as 2131364215 further down.
	 */
	public static final int rvPayStack=0x7f0a0978;
	public static final int rvPayStackCards=0x7f0a0979;
	public static final int rvPaymentAddress=0x7f0a097a;
	public static final int rvProducts=0x7f0a097b;
	public static final int rvPromo=0x7f0a097c;
	public static final int rvPromotions=0x7f0a097d;
	public static final int rvProsMain=0x7f0a097e;
	public static final int rvRecentSearch=0x7f0a097f;
	public static final int rvRestaurantSuggestions=0x7f0a0980;
	/**
	 * rvRestaurantSuggestions 0x7f0a0980 and rvRideTypes 0x7f0a0982 step over 0x7f0a0981, which is
	 * rvRewards at 2131364225. Between rvRideTypes and rvSayyy 0x7f0a0984, the value 0x7f0a0983 is
	 * rvSafetyOptions at 2131364227.
	 */
	public static final int rvRideTypes=0x7f0a0982;
	public static final int rvSayyy=0x7f0a0984;
	public static final int rvSearchResults=0x7f0a0985;
	public static final int rvSort=0x7f0a0986;
	public static final int rvSortOptions=0x7f0a0987;
	public static final int rvStops=0x7f0a0988;
	public static final int rvStripeCards=0x7f0a0989;
	public static final int rvStripeCardsSlidingBottom=0x7f0a098a;
	/**
	 * rvTagged 0x7f0a098c sits two above the field at 0x7f0a098a. The value between them,
	 * 0x7f0a098b, is rvSubscriptions, declared later as 2131364235.
	 */
	public static final int rvTagged=0x7f0a098c;
	public static final int rvTime=0x7f0a098d;
	public static final int rvTipValues=0x7f0a098e;
	public static final int rvTopReviews=0x7f0a098f;
	/**
	 * rvTopReviews 0x7f0a098f and rvUpcomingRides 0x7f0a0991 step over 0x7f0a0990, which is
	 * rvTransactions at 2131364240.
	 */
	public static final int rvUpcomingRides=0x7f0a0991;
	public static final int rvVehicles=0x7f0a0992;
	/**
	 * rvVehicles 0x7f0a0992 and rv_audio_pick 0x7f0a0995 leave two values to the later group.
	 * rvVehiclesList is 2131364243 (0x7f0a0993) and rvVerificationDocs is 2131364244 (0x7f0a0994).
	 */
	public static final int rv_audio_pick=0x7f0a0995;
	public static final int rv_file_pick=0x7f0a0996;
	public static final int rv_folder=0x7f0a0997;
	public static final int rv_geofence_charges=0x7f0a0998;
	public static final int rv_image_pick=0x7f0a0999;
	public static final int rv_shipping_methods_ssmw=0x7f0a099a;
	public static final int rv_top_divider=0x7f0a099b;
	public static final int rv_video_pick=0x7f0a099c;
	public static final int ryDeliveredTo=0x7f0a099d;
	public static final int rzp_innerbox=0x7f0a099e;
	public static final int rzp_outerbox=0x7f0a099f;
	public static final int rzp_securedpayments=0x7f0a09a0;
	public static final int rzp_theMainMagicView=0x7f0a09a1;
	public static final int saperatorImage=0x7f0a09a2;
	public static final int satellite=0x7f0a09a3;
	public static final int save_non_transition_alpha=0x7f0a09a4;
	public static final int save_overlay_view=0x7f0a09a5;
	public static final int scale=0x7f0a09a6;
	public static final int scanner=0x7f0a09a7;
	public static final int scheduleRideContainer=0x7f0a09a8;
	public static final int scratchTemp=0x7f0a09a9;
	public static final int scratch_view=0x7f0a09aa;
	public static final int screen=0x7f0a09ab;
	public static final int scroll=0x7f0a09ac;
	/**
	 * scrollIndicatorDown 0x7f0a09ad comes before scrollIndicatorUp 0x7f0a09ae, so the lower value
	 * goes to the Down field. Nothing here pairs the two beyond their adjacent values.
	 */
	public static final int scrollIndicatorDown=0x7f0a09ad;
	public static final int scrollIndicatorUp=0x7f0a09ae;
	/**
	 * scrollView 0x7f0a09af and scroll_view 0x7f0a09b5 are separate fields six apart. Choosing
	 * between them depends only on which name other code uses.
	 */
	public static final int scrollView=0x7f0a09af;
	public static final int scrollViewEndRide=0x7f0a09b0;
	public static final int scrollViewRideSummary=0x7f0a09b1;
	public static final int scrollViewRoot=0x7f0a09b2;
	public static final int scrollViewSearch=0x7f0a09b3;
	public static final int scrollViewSuggestions=0x7f0a09b4;
	public static final int scroll_view=0x7f0a09b5;
	public static final int scrollable=0x7f0a09b6;
	public static final int searchLayout=0x7f0a09b7;
	public static final int search_badge=0x7f0a09b8;
	public static final int search_bar=0x7f0a09b9;
	public static final int search_button=0x7f0a09ba;
	public static final int search_close_btn=0x7f0a09bb;
	public static final int search_edit_frame=0x7f0a09bc;
	public static final int search_go_btn=0x7f0a09bd;
	public static final int search_mag_icon=0x7f0a09be;
	/**
	 * search_plate 0x7f0a09bf, which is 2131364287, ends the hexadecimal run that began at
	 * relativeLayoutFareEstimateDetails.
	 */
	public static final int search_plate=0x7f0a09bf;
    /**
     * textViewNMI 2131364691 is 404 above search_plate (2131364691 minus 2131364287). Several
     * decimal fields near the end fall in that span, for example shadowTopAddToCart 2131364310,
     * textView 2131364429 and textViewMaxPeople 2131364664. From here to textViewtop there are 205
     * declarations, matching the 205 values from 2131364691 to 2131364895.
     */
    public static final int textViewNMI = 2131364691;
    public static final int textViewName = 2131364692;
    public static final int textViewNameInitial = 2131364693;
    public static final int textViewNew = 2131364694;
    public static final int textViewNoCurrentOffers = 2131364695;
    public static final int textViewNoCurrentOffersYet = 2131364696;
    public static final int textViewNoDeliverySlot = 2131364697;
    public static final int textViewNoItems = 2131364698;
    public static final int textViewNoMenus = 2131364699;
    public static final int textViewNoNet = 2131364700;
    public static final int textViewNoNotifications = 2131364701;
    public static final int textViewNoOfDownloads = 2131364702;
    public static final int textViewNoOffers = 2131364703;
    public static final int textViewNoPayments = 2131364704;
    public static final int textViewNoRides = 2131364705;
    public static final int textViewNone = 2131364706;
    public static final int textViewNotes = 2131364707;
    public static final int textViewNothingFound = 2131364708;
    public static final int textViewNotiDesc = 2131364709;
    public static final int textViewNotiText = 2131364710;
    public static final int textViewNotiTitle = 2131364711;
    public static final int textViewNumberOfDownloads = 2131364712;
    public static final int textViewNumberOfDownloadsValue = 2131364713;
    public static final int textViewNumberOfFirstRides = 2131364714;
    public static final int textViewNumberOfFirstRidesValue = 2131364715;
    public static final int textViewOTPMessage = 2131364716;
    public static final int textViewOTPNumber = 2131364717;
    public static final int textViewOfferName = 2131364718;
    public static final int textViewOffers = 2131364719;
    public static final int textViewOffersConfirm = 2131364720;
    public static final int textViewOffersMode = 2131364721;
    public static final int textViewOffersValue = 2131364722;
    public static final int textViewOhSnap = 2131364723;
    public static final int textViewOnHisWay = 2131364724;
    public static final int textViewOr = 2131364725;
    public static final int textViewOrderAddress = 2131364726;
    public static final int textViewOrderDeliverySlot = 2131364727;
    public static final int textViewOrderId = 2131364728;
    public static final int textViewOtherCancelOption = 2131364729;
    public static final int textViewOtherError = 2131364730;
    public static final int textViewOtpNumber = 2131364731;
    public static final int textViewOutOfStock = 2131364732;
    public static final int textViewPackageNameSubs = 2131364733;
    public static final int textViewPasswordRequired = 2131364734;
    public static final int textViewPasswordSave = 2131364735;
    public static final int textViewPay = 2131364736;
    public static final int textViewPayForRides = 2131364737;
    public static final int textViewPayStack = 2131364738;
    public static final int textViewPayTransactions = 2131364739;
    public static final int textViewPaymentId = 2131364740;
    public static final int textViewPaymentIdValue = 2131364741;
    public static final int textViewPaymentModeValue = 2131364742;
    public static final int textViewPaymentModeValueConfirm = 2131364743;
    public static final int textViewPaymentModeValueMS = 2131364744;
    public static final int textViewPaymentValue = 2131364745;
    public static final int textViewPaymentVia = 2131364746;
    public static final int textViewPaytm = 2131364747;
    public static final int textViewPaytmBalance = 2131364748;
    public static final int textViewPaytmBalanceValue = 2131364749;
    public static final int textViewPaytmValue = 2131364750;
    public static final int textViewPendingPayments = 2131364751;
    public static final int textViewPhone91 = 2131364752;
    public static final int textViewPhoneContacts = 2131364753;
    public static final int textViewPhoneNumberRequired = 2131364754;
    public static final int textViewPickupLocation = 2131364755;
    public static final int textViewPlaceholder = 2131364756;
    public static final int textViewPlayPredictWin = 2131364757;
    public static final int textViewPleaseLogin = 2131364758;
    public static final int textViewPokemon = 2131364759;
    public static final int textViewPoolInfo1 = 2131364760;
    public static final int textViewPoolMessage = 2131364761;
    public static final int textViewPriorityTipValue = 2131364762;
    public static final int textViewPriorityTipValueMS = 2131364763;
    public static final int textViewPrivacy = 2131364764;
    public static final int textViewProceed = 2131364765;
    public static final int textViewProfileVerification = 2131364766;
    public static final int textViewPromotion = 2131364767;
    public static final int textViewPromotion1 = 2131364768;
    public static final int textViewPros = 2131364769;
    public static final int textViewQuantity = 2131364770;
    public static final int textViewRSCashPaid = 2131364771;
    public static final int textViewRSCashPaidValue = 2131364772;
    public static final int textViewRSData = 2131364773;
    public static final int textViewRSInvoice = 2131364774;
    public static final int textViewRSOtherError = 2131364775;
    public static final int textViewRSRateYourRide = 2131364776;
    public static final int textViewRSScroll = 2131364777;
    public static final int textViewRSTotalFare = 2131364778;
    public static final int textViewRSTotalFareValue = 2131364779;
    public static final int textViewRSWhatImprove = 2131364780;
    public static final int textViewRank = 2131364781;
    public static final int textViewRateUs = 2131364782;
    public static final int textViewRecentAddresses = 2131364783;
    public static final int textViewRecharge = 2131364784;
    public static final int textViewRechargeInfo = 2131364785;
    public static final int textViewRegisterEmail = 2131364786;
    public static final int textViewRegisterEmailValue = 2131364787;
    public static final int textViewRegisterHelp = 2131364788;
    public static final int textViewRegisterName = 2131364789;
    public static final int textViewRegisterNameValue = 2131364790;
    public static final int textViewRegisterPhone = 2131364791;
    public static final int textViewRegisterPhoneValue = 2131364792;
    public static final int textViewRegistration = 2131364793;
    public static final int textViewRequestMoney = 2131364794;
    public static final int textViewRequestStatus = 2131364795;
    public static final int textViewRestaurantCloseTime = 2131364796;
    public static final int textViewRestaurantCusines = 2131364797;
    public static final int textViewRestaurantName = 2131364798;
    public static final int textViewResume = 2131364799;
    public static final int textViewRideEndWithImage = 2131364800;
    public static final int textViewRupee = 2131364801;
    public static final int textViewSEmailRequired = 2131364802;
    public static final int textViewSEmailRequired1 = 2131364803;
    public static final int textViewSLastNameRequired1 = 2131364804;
    public static final int textViewSNameRequired = 2131364805;
    public static final int textViewSNameRequired1 = 2131364806;
    public static final int textViewSPasswordRequired = 2131364807;
    public static final int textViewSPhone91 = 2131364808;
    public static final int textViewSPhoneRequired = 2131364809;
    public static final int textViewSTerms = 2131364810;
    public static final int textViewSavedAddresses = 2131364811;
    public static final int textViewSavedPlaces = 2131364812;
    public static final int textViewSavvy = 2131364813;
    public static final int textViewScroll = 2131364814;
    public static final int textViewSearchAddress = 2131364815;
    public static final int textViewSearchName = 2131364816;
    public static final int textViewSelectCuisines = 2131364817;
    public static final int textViewSelectCuisinesValue = 2131364818;
    public static final int textViewSend = 2131364819;
    public static final int textViewSendInvites = 2131364820;
    public static final int textViewSendInvites2 = 2131364821;
    public static final int textViewSendMoney = 2131364822;
    public static final int textViewSendRideStatus = 2131364823;
    public static final int textViewServerEnv = 2131364824;
    public static final int textViewServerEnvFatafat = 2131364825;
    public static final int textViewServerEnvFresh = 2131364826;
    public static final int textViewServerEnvMenus = 2131364827;
    public static final int textViewShowAllDrivers = 2131364828;
    public static final int textViewShowDriverInfo = 2131364829;
    public static final int textViewShowMore = 2131364830;
    public static final int textViewSignupOr = 2131364831;
    public static final int textViewSlotDay = 2131364832;
    public static final int textViewSlotTime = 2131364833;
    public static final int textViewStart = 2131364834;
    public static final int textViewStartValue = 2131364835;
    public static final int textViewStatus = 2131364836;
    public static final int textViewStatusValue = 2131364837;
    public static final int textViewStripeCard = 2131364838;
    public static final int textViewSubtitle = 2131364839;
    public static final int textViewSwitchTo = 2131364840;
    public static final int textViewTNC = 2131364841;
    public static final int textViewTandC = 2131364842;
    public static final int textViewTeam1 = 2131364843;
    public static final int textViewTeam2 = 2131364844;
    public static final int textViewTeams = 2131364845;
    public static final int textViewTest8012 = 2131364846;
    public static final int textViewTestFatafat = 2131364847;
    public static final int textViewTestFresh = 2131364848;
    public static final int textViewTestMenus = 2131364849;
    public static final int textViewThankYou = 2131364850;
    public static final int textViewThanks = 2131364851;
    public static final int textViewThreshold = 2131364852;
    public static final int textViewThumbsDown = 2131364853;
    public static final int textViewThumbsUp = 2131364854;
    public static final int textViewTime = 2131364855;
    public static final int textViewTipAmount = 2131364856;
    public static final int textViewTipTheDriver = 2131364857;
    public static final int textViewTipValue = 2131364858;
    public static final int textViewTitle = 2131364859;
    public static final int textViewTitleEdit = 2131364860;
    public static final int textViewTitleValue = 2131364861;
    public static final int textViewTo = 2131364862;
    public static final int textViewToValue = 2131364863;
    public static final int textViewTotalFare = 2131364864;
    public static final int textViewTotalFareValue = 2131364865;
    public static final int textViewTransactionAmount = 2131364866;
    public static final int textViewTransactionDate = 2131364867;
    public static final int textViewTransactionMode = 2131364868;
    public static final int textViewTransactionTime = 2131364869;
    public static final int textViewTransactionType = 2131364870;
    public static final int textViewTripTotal = 2131364871;
    public static final int textViewTripTotalValue = 2131364872;
    public static final int textViewType = 2131364873;
    public static final int textViewTypeAmount = 2131364874;
    public static final int textViewTypeHome = 2131364875;
    public static final int textViewTypeOther = 2131364876;
    public static final int textViewTypeValue = 2131364877;
    public static final int textViewTypeWork = 2131364878;
    public static final int textViewUserName = 2131364879;
    public static final int textViewVS = 2131364880;
    public static final int textViewValiditySubs = 2131364881;
    public static final int textViewValue = 2131364882;
    public static final int textViewVehicleName = 2131364883;
    public static final int textViewViewPhone = 2131364884;
    public static final int textViewWaiting = 2131364885;
    public static final int textViewWalletOptionMessage = 2131364886;
    public static final int textViewWalletTransactions = 2131364887;
    public static final int textViewWantToCancel = 2131364888;
    public static final int textViewWeekly = 2131364889;
    public static final int textViewWhoDoYou = 2131364890;
    public static final int textViewYourGuess = 2131364891;
    public static final int textViewYourGuessValue = 2131364892;
    public static final int textViewdetails = 2131364893;
    public static final int textViewpref = 2131364894;
    public static final int textViewtop = 2131364895;
    /**
     * textWatcher 2131364896 continues directly after textViewtop 2131364895. It is an int
     * constant like the rest, and holds no object.
     */
    public static final int textWatcher = 2131364896;
    public static final int text_input_end_icon = 2131364897;
    public static final int text_input_start_icon = 2131364898;
    public static final int text_permission = 2131364899;
    public static final int text_price = 2131364900;
    public static final int text_price_striked = 2131364901;
    public static final int text_view_add_description = 2131364902;
    public static final int text_view_add_image = 2131364903;
    public static final int text_view_bike_info = 2131364904;
    public static final int text_view_damage_list = 2131364905;
    public static final int text_view_fault_condition = 2131364906;
    public static final int text_view_info_desc = 2131364907;
    public static final int text_view_info_title = 2131364908;
    public static final int textinput_counter = 2131364909;
    public static final int textinput_error = 2131364910;
    public static final int textinput_helper_text = 2131364911;
    public static final int thumbnail = 2131364912;
    public static final int time = 2131364913;
    /**
     * titie_view 2131364914 and title_view 2131364922 are distinct fields eight apart, and their
     * names differ by a single letter. The compiler accepts either name, so using one for the
     * other yields a different value without any error.
     */
    public static final int titie_view = 2131364914;
    public static final int title = 2131364915;
    public static final int titleDividerNoCustom = 2131364916;
    public static final int title_bar_text = 2131364917;
    public static final int title_description = 2131364918;
    public static final int title_error = 2131364919;
    public static final int title_template = 2131364920;
    public static final int title_txt = 2131364921;
    public static final int title_view = 2131364922;
    public static final int title_view_info = 2131364923;
    public static final int title_view_text = 2131364924;
    /**
     * The twelve tl_ fields take 2131364925 through 2131364936 in declaration order. toolbar then
     * continues at 2131364937.
     */
    public static final int tl_add_source_card_number_ml = 2131364925;
    public static final int tl_add_source_cvc_ml = 2131364926;
    public static final int tl_add_source_expiry_ml = 2131364927;
    public static final int tl_add_source_postal_ml = 2131364928;
    public static final int tl_address_line1_aaw = 2131364929;
    public static final int tl_address_line2_aaw = 2131364930;
    public static final int tl_city_aaw = 2131364931;
    public static final int tl_country_cat = 2131364932;
    public static final int tl_name_aaw = 2131364933;
    public static final int tl_phone_number_aaw = 2131364934;
    public static final int tl_postal_code_aaw = 2131364935;
    public static final int tl_state_aaw = 2131364936;
    /**
     * toolbar 2131364937 and toolbar2 2131364938 are adjacent, separate fields. toolbar_title, at
     * 2131364945, is eight above toolbar.
     */
    public static final int toolbar = 2131364937;
    public static final int toolbar2 = 2131364938;
    public static final int toolbarDivider = 2131364939;
    public static final int toolbar_as = 2131364940;
    public static final int toolbar_content_container = 2131364941;
    public static final int toolbar_layout = 2131364942;
    public static final int toolbar_progress_bar = 2131364943;
    public static final int toolbar_shadow = 2131364944;
    public static final int toolbar_title = 2131364945;
    public static final int top = 2131364946;
    public static final int topBar = 2131364947;
    public static final int topBarMain = 2131364948;
    public static final int topPanel = 2131364949;
    public static final int topRl = 2131364950;
    public static final int top_border = 2131364951;
    public static final int top_padding = 2131364952;
    public static final int top_to_bottom = 2131364953;
    public static final int total_count = 2131364954;
    public static final int touch_outside = 2131364955;
    public static final int transition_current_scene = 2131364956;
    public static final int transition_layout_save = 2131364957;
    public static final int transition_position = 2131364958;
    public static final int transition_scene_layoutid_cache = 2131364959;
    public static final int transition_transform = 2131364960;
    /**
     * triangle 2131364961, triangle_me 2131364962 and triangle_you 2131364963 are consecutive. The
     * same me-then-you order appears in usr_icon_me and usr_icon_you near the end.
     */
    public static final int triangle = 2131364961;
    public static final int triangle_me = 2131364962;
    public static final int triangle_you = 2131364963;
    public static final int tutorial = 2131364964;
    /**
     * The offsets among these short fields do not follow one pattern. tv1 2131364965 plus 3 gives
     * tv2 2131364968, but tv4 2131364974 plus 3 gives 2131364977, which is tvAbout, because the
     * run ends with tv4l 2131364975 and tv5l 2131364976. Code should name each field rather than
     * step between them.
     */
    public static final int tv1 = 2131364965;
    public static final int tv1l = 2131364966;
    public static final int tv1r = 2131364967;
    public static final int tv2 = 2131364968;
    public static final int tv2l = 2131364969;
    public static final int tv2r = 2131364970;
    public static final int tv3 = 2131364971;
    public static final int tv3l = 2131364972;
    public static final int tv3r = 2131364973;
    public static final int tv4 = 2131364974;
    public static final int tv4l = 2131364975;
    public static final int tv5l = 2131364976;
    public static final int tvAbout = 2131364977;
    public static final int tvActionDescription = 2131364978;
    public static final int tvActionTitle = 2131364979;
    public static final int tvActions = 2131364980;
    /**
     * Numbered pairs in this class sit one apart in declaration order. Examples are
     * tvActualAmount1 2131364981 and tvActualAmount2 2131364982, tvAmount1 2131364992 and
     * tvAmount2 2131364993, and tvDuration1 2131365100 and tvDuration2 2131365101.
     */
    public static final int tvActualAmount1 = 2131364981;
    public static final int tvActualAmount2 = 2131364982;
    public static final int tvAddCompliment = 2131364983;
    public static final int tvAddLabel = 2131364984;
    public static final int tvAddPost = 2131364985;
    public static final int tvAddedTip = 2131364986;
    public static final int tvAddress = 2131364987;
    public static final int tvAddressLayoutTitle = 2131364988;
    public static final int tvAdvanceBookings = 2131364989;
    public static final int tvAgentName = 2131364990;
    public static final int tvAmount = 2131364991;
    public static final int tvAmount1 = 2131364992;
    public static final int tvAmount2 = 2131364993;
    public static final int tvAmountPayableVal = 2131364994;
    public static final int tvAmountVal = 2131364995;
    public static final int tvAmountValue = 2131364996;
    public static final int tvAmtToBePaid = 2131364997;
    public static final int tvAsk = 2131364998;
    public static final int tvAssignConversation = 2131364999;
    public static final int tvAssignNotify = 2131365000;
    public static final int tvAssigningBidHelp = 2131365001;
    public static final int tvAssignment = 2131365002;
    public static final int tvAttachmentType = 2131365003;
    public static final int tvAutoRenewal = 2131365004;
    public static final int tvAvailableOffers = 2131365005;
    public static final int tvBadgeName = 2131365006;
    public static final int tvBadgeName1 = 2131365007;
    public static final int tvBadgeName2 = 2131365008;
    public static final int tvBadgePlus = 2131365009;
    public static final int tvBankRefId = 2131365010;
    public static final int tvBankRefIdVal = 2131365011;
    public static final int tvBanner = 2131365012;
    public static final int tvBannerMessage = 2131365013;
    public static final int tvBannerTitle = 2131365014;
    public static final int tvBaseFare = 2131365015;
    public static final int tvBaseFareValue = 2131365016;
    public static final int tvBecomeStar = 2131365017;
    public static final int tvBenefitName = 2131365018;
    public static final int tvBenefits = 2131365019;
    public static final int tvBidTimer = 2131365020;
    public static final int tvBidValue = 2131365021;
    public static final int tvBillSummary = 2131365022;
    public static final int tvBillingAddress = 2131365023;
    public static final int tvButton = 2131365024;
    public static final int tvC2DReferralMessage = 2131365025;
    public static final int tvCallDriver = 2131365026;
    public static final int tvCallMe = 2131365027;
    public static final int tvCancel = 2131365028;
    public static final int tvCardNo = 2131365029;
    public static final int tvCartAmount = 2131365030;
    public static final int tvCartItem = 2131365031;
    public static final int tvCashEarned = 2131365032;
    public static final int tvCashEarnedToday = 2131365033;
    public static final int tvCashPaidValue = 2131365034;
    public static final int tvCashbackText = 2131365035;
    public static final int tvCategoryName = 2131365036;
    public static final int tvChannelIcon = 2131365037;
    public static final int tvChannelInfo = 2131365038;
    public static final int tvChannelName = 2131365039;
    public static final int tvCharCount = 2131365040;
    public static final int tvChargeNMINumber = 2131365041;
    public static final int tvChargeSawyNumber = 2131365042;
    public static final int tvChatCount = 2131365043;
    public static final int tvCheckoutItemsCount = 2131365044;
    public static final int tvClaimHandle = 2131365045;
    public static final int tvClickToFindOut = 2131365046;
    public static final int tvCloseConversation = 2131365047;
    public static final int tvClosed = 2131365048;
    public static final int tvCollapRestaurantDeliveryTime = 2131365049;
    public static final int tvCollapRestaurantRating = 2131365050;
    public static final int tvCollapRestaurantSelfDelivery = 2131365051;
    public static final int tvComingSoon = 2131365052;
    public static final int tvContent = 2131365053;
    public static final int tvCorporate = 2131365054;
    public static final int tvCorporateName = 2131365055;
    public static final int tvCouldNotFind = 2131365056;
    public static final int tvCouldNotSend = 2131365057;
    public static final int tvCountryCode = 2131365058;
    public static final int tvCross = 2131365059;
    public static final int tvCuisines = 2131365060;
    public static final int tvCurrentPlan = 2131365061;
    public static final int tvCurrentPlanValue = 2131365062;
    public static final int tvCustomAttributes = 2131365063;
    public static final int tvCustomText = 2131365064;
    public static final int tvCustomerActivationTime = 2131365065;
    public static final int tvCustomerName = 2131365066;
    public static final int tvCustomizeOptionItemName = 2131365067;
    public static final int tvCustomizeOptionItemPrice = 2131365068;
    public static final int tvDate = 2131365069;
    public static final int tvDateLabel = 2131365070;
    public static final int tvDateTime = 2131365071;
    public static final int tvDelCharges = 2131365072;
    public static final int tvDelChargesVal = 2131365073;
    public static final int tvDeliveryAddress = 2131365074;
    public static final int tvDeliveryBefore = 2131365075;
    public static final int tvDeliveryCharges = 2131365076;
    public static final int tvDeliveryFeedImageLabel = 2131365077;
    public static final int tvDeliveryPlace = 2131365078;
    public static final int tvDeliveryTime = 2131365079;
    public static final int tvDeliveryTimeVal = 2131365080;
    public static final int tvDeliveryTo = 2131365081;
    public static final int tvDeliveryToVal = 2131365082;
    public static final int tvDeliveryToValFeed = 2131365083;
    public static final int tvDelveryPlace = 2131365084;
    public static final int tvDescrip = 2131365085;
    public static final int tvDescription = 2131365086;
    public static final int tvDestination = 2131365087;
    public static final int tvDeviceID = 2131365088;
    public static final int tvDidYou = 2131365089;
    public static final int tvDisplay = 2131365090;
    public static final int tvDistance = 2131365091;
    public static final int tvDocStatus = 2131365092;
    public static final int tvDocumentName = 2131365093;
    public static final int tvDriverName = 2131365094;
    public static final int tvDriverTip = 2131365095;
    public static final int tvDrop = 2131365096;
    public static final int tvDropAssigning = 2131365097;
    public static final int tvDropLocation = 2131365098;
    public static final int tvDuration = 2131365099;
    public static final int tvDuration1 = 2131365100;
    public static final int tvDuration2 = 2131365101;
    /**
     * tvETA is 2131365102, while tvEta further down is 0x7f0a0cff, which is 2131365119. The two
     * names differ only by case, and their values are 17 apart.
     */
    public static final int tvETA = 2131365102;
    public static final int tvEarliestDelivery = 2131365103;
    public static final int tvEditTip = 2131365104;
    public static final int tvEmptySubs = 2131365105;
    public static final int tvEndRideCorporate = 2131365106;
    /**
     * Hexadecimal literals resume here. tvEndRideCorporate above is 2131365106, or 0x7f0a0cf2, so
     * 0x7f0a0cf3 carries on the count by one across the change of notation.
     */
    public static final int tvEndRideCorporateValue = 0x7f0a0cf3;
    public static final int tvEndRidePOS = 0x7f0a0cf4;
    public static final int tvEndRidePOSValue = 0x7f0a0cf5;
    public static final int tvEndRideRazorpay = 0x7f0a0cf6;
    public static final int tvEndRideRazorpayValue = 0x7f0a0cf7;
    public static final int tvEndRideTaxNet = 0x7f0a0cf8;
    public static final int tvEndRideTaxNetValue = 0x7f0a0cf9;
    public static final int tvEnterManualFare = 0x7f0a0cfa;
    public static final int tvEnterPersonalDetails = 0x7f0a0cfb;
    public static final int tvError = 0x7f0a0cfc;
    /**
     * tvError 0x7f0a0cfc and tvEta 0x7f0a0cff step over two values. Those are tvEstimate
     * 2131365117 (0x7f0a0cfd) and tvEstimateFare 2131365118 (0x7f0a0cfe), which are declared in
     * decimal near the end.
     */
    public static final int tvEta = 0x7f0a0cff;
    public static final int tvExpiredTitle = 0x7f0a0d00;
    public static final int tvExpiresOn = 0x7f0a0d01;
    public static final int tvExpiresOnValue = 0x7f0a0d02;
    public static final int tvExtension = 0x7f0a0d03;
    /**
     * tvExtension 0x7f0a0d03 is followed here by 0x7f0a0d05. The value between them, 0x7f0a0d04,
     * is 2131365124, which tvExtra holds in the later decimal group.
     */
    public static final int tvFBKeyHash = 0x7f0a0d05;
    public static final int tvFacebook = 0x7f0a0d06;
    /**
     * A blank final with no initializer. Java requires exactly one assignment to it before the
     * static initialization of the class completes, and the static block at the end provides it
     * (2131365133). Because it is not a constant variable, it cannot be used as a switch case
     * label. Giving it an initializer here as well as the block assignment would be a compile
     * error.
     */
    public static final int tvFareValue;
    /**
     * The gap from tvFacebook 0x7f0a0d06 to tvFavouriteVendorName 0x7f0a0d0e is filled from two
     * places. tvFare through tvFarePerMinute take 2131365127 to 2131365132 (0x7f0a0d07 to
     * 0x7f0a0d0c) in the late decimal group. tvFareValue takes 2131365133 (0x7f0a0d0d) from the
     * static block.
     */
    public static final int tvFavouriteVendorName = 0x7f0a0d0e;
    public static final int tvFeed = 0x7f0a0d0f;
    public static final int tvFeedBillSummary = 0x7f0a0d10;
    public static final int tvFeedEmpty = 0x7f0a0d11;
    public static final int tvFeedHyperLink = 0x7f0a0d12;
    public static final int tvFileExtension = 0x7f0a0d13;
    public static final int tvFileName = 0x7f0a0d14;
    public static final int tvFileSize = 0x7f0a0d15;
    public static final int tvFileTime = 0x7f0a0d16;
    public static final int tvFreeChargeBalanceValue = 0x7f0a0d17;
    public static final int tvFreeChargeOffer = 0x7f0a0d18;
    public static final int tvFreeRidesForLife = 0x7f0a0d19;
    public static final int tvFromPlace = 0x7f0a0d1a;
    public static final int tvFromToVal = 0x7f0a0d1b;
    public static final int tvFullAddress = 0x7f0a0d1c;
    public static final int tvGalleryMessage = 0x7f0a0d1d;
    public static final int tvGalleryMessageHeading = 0x7f0a0d1e;
    public static final int tvGenieExpandMessage = 0x7f0a0d1f;
    public static final int tvGenieHelp = 0x7f0a0d20;
    public static final int tvGiftDetail = 0x7f0a0d21;
    public static final int tvGiftFrom = 0x7f0a0d22;
    public static final int tvGoogle = 0x7f0a0d23;
    public static final int tvGreeting = 0x7f0a0d24;
    /**
     * tvHeader gets 2131365157 in the static block, which is 0x7f0a0d25. That places it between
     * tvGreeting 0x7f0a0d24 and tvHeading 0x7f0a0d26.
     */
    public static final int tvHeader;
    public static final int tvHeading = 0x7f0a0d26;
    public static final int tvHourlyPackage = 0x7f0a0d27;
    public static final int tvImageTime = 0x7f0a0d28;
    public static final int tvImgWithText = 0x7f0a0d29;
    public static final int tvIncludeToll = 0x7f0a0d2a;
    /**
     * tvInfo's static-block value, 2131365163, is 0x7f0a0d2b, one above tvIncludeToll 0x7f0a0d2a
     * and one below tvInitialCancelRide 0x7f0a0d2c.
     */
    public static final int tvInfo;
    public static final int tvInitialCancelRide = 0x7f0a0d2c;
    /**
     * Inline and static-block fields interleave within one unbroken run. tvItemDetails 2131365165
     * (0x7f0a0d2d) and tvItemName 2131365166 (0x7f0a0d2e) come from the block. tvItemSummary
     * 0x7f0a0d2f is inline, and tvItemTotalValue 2131365168 (0x7f0a0d30) is from the block again.
     */
    public static final int tvItemDetails;
    public static final int tvItemName;
    public static final int tvItemSummary = 0x7f0a0d2f;
    public static final int tvItemTotalValue;
    public static final int tvItems = 0x7f0a0d31;
    public static final int tvItemsQuantityVal = 0x7f0a0d32;
    public static final int tvMivevexCash = 0x7f0a0d33;
    public static final int tvMivevexCashLabel = 0x7f0a0d34;
    public static final int tvMivevexConnection = 0x7f0a0d35;
    public static final int tvMivevexStar = 0x7f0a0d36;
    public static final int tvMivevexTaxiLS = 0x7f0a0d37;
    public static final int tvMivevexTaxiNoNet = 0x7f0a0d38;
    public static final int tvMivevexTaxiP = 0x7f0a0d39;
    public static final int tvMivevexTaxiS = 0x7f0a0d3a;
    /**
     * tvLabel is set to 2131365179 (0x7f0a0d3b) in the static block, one below tvLabelInstructions
     * 0x7f0a0d3c. tv_label further down is a different field at 0x7f0a0e92, which is 343 higher.
     */
    public static final int tvLabel;
    public static final int tvLabelInstructions = 0x7f0a0d3c;
    public static final int tvLikeShareCount = 0x7f0a0d3d;
    public static final int tvLine1 = 0x7f0a0d3e;
    public static final int tvLine2End = 0x7f0a0d3f;
    public static final int tvLine2Start = 0x7f0a0d40;
    /**
     * tvListOfSomeDriversNearby receives 2131365185, which is 0x7f0a0d41. That is the value
     * between tvLine2Start 0x7f0a0d40 and tvLocation 0x7f0a0d42.
     */
    public static final int tvListOfSomeDriversNearby;
    public static final int tvLocation = 0x7f0a0d42;
    public static final int tvLoginSignupWith = 0x7f0a0d43;
    public static final int tvLuggageChargesNewValue = 0x7f0a0d44;
    public static final int tvMerchantAddress = 0x7f0a0d45;
    public static final int tvMerchantMinOrder = 0x7f0a0d46;
    public static final int tvMerchantName = 0x7f0a0d47;
    public static final int tvMerchantPhone = 0x7f0a0d48;
    /**
     * tvMessage receives 2131365193 (0x7f0a0d49) in the static block, while tvMessage2 right after
     * it is the inline 0x7f0a0d4a. The suffixed field is therefore one above the plain one.
     */
    public static final int tvMessage;
    public static final int tvMessage2 = 0x7f0a0d4a;
    public static final int tvMinOrder = 0x7f0a0d4b;
    public static final int tvMobikwikBalanceValue = 0x7f0a0d4c;
    public static final int tvMobikwikOffer = 0x7f0a0d4d;
    public static final int tvMobileNumber = 0x7f0a0d4e;
    /**
     * tvMoreSharingOptions is given 2131365199, or 0x7f0a0d4f, between tvMobileNumber 0x7f0a0d4e
     * and tvMsg 0x7f0a0d50.
     */
    public static final int tvMoreSharingOptions;
    public static final int tvMsg = 0x7f0a0d50;
    public static final int tvMsgLeft = 0x7f0a0d51;
    public static final int tvMsgRight = 0x7f0a0d52;
    public static final int tvMultipleStops = 0x7f0a0d53;
    public static final int tvName = 0x7f0a0d54;
    public static final int tvNameCap = 0x7f0a0d55;
    public static final int tvNameRight = 0x7f0a0d56;
    /**
     * tvNeedHelp is given 2131365207, which is 0x7f0a0d57, between tvNameRight 0x7f0a0d56 and
     * tvNewConversation 0x7f0a0d58.
     */
    public static final int tvNeedHelp;
    public static final int tvNewConversation = 0x7f0a0d58;
    public static final int tvNewFare = 0x7f0a0d59;
    /**
     * tvNewFareValue is assigned 2131365210 (0x7f0a0d5a), one above tvNewFare 0x7f0a0d59.
     * tvOldFareValue further down follows the same layout, one above tvOldFare.
     */
    public static final int tvNewFareValue;
    public static final int tvNoAddressAlert = 0x7f0a0d5b;
    public static final int tvNoAvailableOffers = 0x7f0a0d5c;
    public static final int tvNoData = 0x7f0a0d5d;
    public static final int tvNoDataFound = 0x7f0a0d5e;
    /**
     * tvNoDriverNearBy is assigned 2131365215, which is 0x7f0a0d5f, between tvNoData... fields at
     * 0x7f0a0d5e and tvNoInternet 0x7f0a0d60.
     */
    public static final int tvNoDriverNearBy;
    public static final int tvNoInternet = 0x7f0a0d60;
    public static final int tvNoMivevexConnections = 0x7f0a0d61;
    public static final int tvNoMatchFound = 0x7f0a0d62;
    public static final int tvNoResults = 0x7f0a0d63;
    public static final int tvNoReviews = 0x7f0a0d64;
    /**
     * tvNoRidesFound gets 2131365221 (0x7f0a0d65) and tvNotes gets 2131365223 (0x7f0a0d67), both
     * in the static block. tvNote, declared in decimal near the end, holds 2131365222 between
     * them. tvNote and tvNotes differ by one letter and by one value, so swapping them compiles
     * silently.
     */
    public static final int tvNoRidesFound;
    public static final int tvNotes;
    public static final int tvNotesHeading = 0x7f0a0d68;
    public static final int tvNotificationText = 0x7f0a0d69;
    public static final int tvNotificationTime = 0x7f0a0d6a;
    public static final int tvNpciTransId = 0x7f0a0d6b;
    public static final int tvNpciTransIdVal = 0x7f0a0d6c;
    public static final int tvOffer = 0x7f0a0d6d;
    public static final int tvOfferExpireDate = 0x7f0a0d6e;
    public static final int tvOfferTag = 0x7f0a0d6f;
    public static final int tvOfferTerms = 0x7f0a0d70;
    public static final int tvOfferText = 0x7f0a0d71;
    public static final int tvOfferTitle = 0x7f0a0d72;
    public static final int tvOfferingBenefits = 0x7f0a0d73;
    public static final int tvOfferingDesc = 0x7f0a0d74;
    public static final int tvOfferingName = 0x7f0a0d75;
    public static final int tvOldFare = 0x7f0a0d76;
    /**
     * tvOldFareValue is assigned 2131365239, which is 0x7f0a0d77, one above tvOldFare 0x7f0a0d76
     * and one below tvOnboardingUserCodeAlert 0x7f0a0d78.
     */
    public static final int tvOldFareValue;
    public static final int tvOnboardingUserCodeAlert = 0x7f0a0d78;
    /**
     * tvOneWay gets 2131365241 (0x7f0a0d79) in the static block, and tvOneWayTrip is the next
     * value, 0x7f0a0d7a, written inline.
     */
    public static final int tvOneWay;
    public static final int tvOneWayTrip = 0x7f0a0d7a;
    public static final int tvOpenStatus = 0x7f0a0d7b;
    public static final int tvOpensAt = 0x7f0a0d7c;
    public static final int tvOrderAmount = 0x7f0a0d7d;
    public static final int tvOrderDayVal = 0x7f0a0d7e;
    public static final int tvOrderDeliveredDigIn = 0x7f0a0d7f;
    public static final int tvOrderDeliveredNo = 0x7f0a0d80;
    public static final int tvOrderDeliveredYes = 0x7f0a0d81;
    public static final int tvOrderId = 0x7f0a0d82;
    public static final int tvOrderIdValue = 0x7f0a0d83;
    public static final int tvOrderNotDelivered = 0x7f0a0d84;
    public static final int tvOrderStatusLabel = 0x7f0a0d85;
    public static final int tvOrderStatusVal = 0x7f0a0d86;
    public static final int tvOrderTime = 0x7f0a0d87;
    public static final int tvOrderTimeVal = 0x7f0a0d88;
    public static final int tvOtherModesToPay = 0x7f0a0d89;
    public static final int tvOtpPhoneNumber = 0x7f0a0d8a;
    public static final int tvOutOfRadiusFatafatBanner = 0x7f0a0d8b;
    public static final int tvOverlay = 0x7f0a0d8c;
    /**
     * tvPackageName is set to 2131365261 in the static block, which is 0x7f0a0d8d, between
     * tvOverlay 0x7f0a0d8c and tvPaidViaValue 0x7f0a0d8e.
     */
    public static final int tvPackageName;
    public static final int tvPaidViaValue = 0x7f0a0d8e;
    public static final int tvPayOnline = 0x7f0a0d8f;
    public static final int tvPayOnlineIn = 0x7f0a0d90;
    public static final int tvPayPayViaUpi = 0x7f0a0d91;
    public static final int tvPayStackCardNumber = 0x7f0a0d92;
    public static final int tvPaymentMethodVal = 0x7f0a0d93;
    public static final int tvPaymentOption = 0x7f0a0d94;
    public static final int tvPaymentPlan = 0x7f0a0d95;
    public static final int tvPaymentSummary = 0x7f0a0d96;
    public static final int tvPaytmBalanceValue = 0x7f0a0d97;
    public static final int tvPaytmOffer = 0x7f0a0d98;
    /**
     * Six consecutive static-block fields, tvPerKm through tvPerWaitMinValue, take 2131365273 to
     * 2131365278, which is 0x7f0a0d99 to 0x7f0a0d9e. They sit between the inline field at
     * 0x7f0a0d98 and tvPeriod1 at 0x7f0a0d9f.
     */
    public static final int tvPerKm;
    public static final int tvPerKmValue;
    public static final int tvPerMin;
    public static final int tvPerMinValue;
    public static final int tvPerWait;
    public static final int tvPerWaitMinValue;
    public static final int tvPeriod1 = 0x7f0a0d9f;
    public static final int tvPeriod2 = 0x7f0a0da0;
    public static final int tvPersonInitial = 0x7f0a0da1;
    public static final int tvPersonName = 0x7f0a0da2;
    public static final int tvPersonPhone = 0x7f0a0da3;
    public static final int tvPickUpFeedImageLabel = 0x7f0a0da4;
    /**
     * tvPickup 2131365285 (0x7f0a0da5) and tvPickupDateTime 2131365287 (0x7f0a0da7) come from the
     * static block. The inline tvPickupAssigning 0x7f0a0da6 sits between them.
     */
    public static final int tvPickup;
    public static final int tvPickupAssigning = 0x7f0a0da6;
    public static final int tvPickupDateTime;
    public static final int tvPickupName = 0x7f0a0da8;
    public static final int tvPickupRentalOutstation = 0x7f0a0da9;
    public static final int tvPlanAmount = 0x7f0a0daa;
    public static final int tvPointNo = 0x7f0a0dab;
    public static final int tvPos = 0x7f0a0dac;
    public static final int tvPoweredBy = 0x7f0a0dad;
    /**
     * tvPrice is assigned 2131365294, which is 0x7f0a0dae, between tvPoweredBy 0x7f0a0dad and
     * tvProductName 0x7f0a0daf.
     */
    public static final int tvPrice;
    public static final int tvProductName = 0x7f0a0daf;
    public static final int tvProgress = 0x7f0a0db0;
    public static final int tvPromoCount = 0x7f0a0db1;
    public static final int tvPromoExpireTime = 0x7f0a0db2;
    public static final int tvPromoInfo = 0x7f0a0db3;
    public static final int tvPromoTitle = 0x7f0a0db4;
    /**
     * tvQrName is assigned 2131365301 (0x7f0a0db5), between tvPromoTitle 0x7f0a0db4 and
     * tvRaiseBidValue 0x7f0a0db6.
     */
    public static final int tvQrName;
    public static final int tvRaiseBidValue = 0x7f0a0db6;
    public static final int tvRaiseFareMinus = 0x7f0a0db7;
    public static final int tvRaiseFarePlus = 0x7f0a0db8;
    public static final int tvRankDescription = 0x7f0a0db9;
    public static final int tvRateCard = 0x7f0a0dba;
    public static final int tvRateRestaurant = 0x7f0a0dbb;
    public static final int tvRating = 0x7f0a0dbc;
    public static final int tvRatingCount = 0x7f0a0dbd;
    public static final int tvRatingReview = 0x7f0a0dbe;
    public static final int tvRecommend = 0x7f0a0dbf;
    public static final int tvReferralAlert = 0x7f0a0dc0;
    /**
     * tvReferralCodeValue is assigned 2131365313, which is 0x7f0a0dc1, between tvReferralAlert
     * 0x7f0a0dc0 and tvReferralHeading 0x7f0a0dc2.
     */
    public static final int tvReferralCodeValue;
    public static final int tvReferralHeading = 0x7f0a0dc2;
    public static final int tvReferralText = 0x7f0a0dc3;
    public static final int tvReferralTitle = 0x7f0a0dc4;
    /**
     * tvReferralsCount 2131365317 (0x7f0a0dc5) and tvReinvite 2131365318 (0x7f0a0dc6) are adjacent
     * static-block fields. They come right after tvReferralTitle 0x7f0a0dc4 and before tvRemoveTip
     * 0x7f0a0dc7.
     */
    public static final int tvReferralsCount;
    public static final int tvReinvite;
    public static final int tvRemoveTip = 0x7f0a0dc7;
    public static final int tvReplyDateTime = 0x7f0a0dc8;
    public static final int tvResendCode = 0x7f0a0dc9;
    public static final int tvReset = 0x7f0a0dca;
    public static final int tvRestAddress = 0x7f0a0dcb;
    public static final int tvRestName = 0x7f0a0dcc;
    public static final int tvRestReply = 0x7f0a0dcd;
    public static final int tvRestaurantLocation = 0x7f0a0dce;
    public static final int tvRestaurantName = 0x7f0a0dcf;
    public static final int tvRestaurantRating = 0x7f0a0dd0;
    public static final int tvReview = 0x7f0a0dd1;
    public static final int tvReviewCount = 0x7f0a0dd2;
    public static final int tvReviewFooter = 0x7f0a0dd3;
    public static final int tvReviewMessage = 0x7f0a0dd4;
    public static final int tvReviewTag = 0x7f0a0dd5;
    public static final int tvReviewTextCount = 0x7f0a0dd6;
    public static final int tvReviewsHeader = 0x7f0a0dd7;
    /**
     * tvRewardInfo 2131365336 (0x7f0a0dd8) and tvRideType 2131365337 (0x7f0a0dd9) come from the
     * static block and sit right below tvRideTypeInfo 0x7f0a0dda.
     */
    public static final int tvRewardInfo;
    public static final int tvRideType;
    public static final int tvRideTypeInfo = 0x7f0a0dda;
    public static final int tvRideTypeRateInfo = 0x7f0a0ddb;
    /**
     * tvRoundTrip gets 2131365340 (0x7f0a0ddc) from the static block, while tvRoundTrips is the
     * inline 0x7f0a0ddd. The names differ by one letter and the values by one.
     */
    public static final int tvRoundTrip;
    public static final int tvRoundTrips = 0x7f0a0ddd;
    public static final int tvSMSHash = 0x7f0a0dde;
    public static final int tvSTerms = 0x7f0a0ddf;
    public static final int tvSafe = 0x7f0a0de0;
    /**
     * tvSaveAddress 2131365345, tvScheduleMessage 2131365349 and tvScratchSuccessMsg 2131365352
     * become 0x7f0a0de1, 0x7f0a0de5 and 0x7f0a0de8. Each fills the single gap left between its
     * inline neighbours.
     */
    public static final int tvSaveAddress;
    public static final int tvSavedLocation = 0x7f0a0de2;
    public static final int tvSavingsMeter = 0x7f0a0de3;
    public static final int tvSavingsMeterRetry = 0x7f0a0de4;
    public static final int tvScheduleMessage;
    public static final int tvScheduleRidePopup = 0x7f0a0de6;
    public static final int tvScratchCards = 0x7f0a0de7;
    public static final int tvScratchSuccessMsg;
    public static final int tvScroll = 0x7f0a0de9;
    public static final int tvSeeAllReviews = 0x7f0a0dea;
    public static final int tvSelectDate = 0x7f0a0deb;
    /**
     * tvSelectDateTime through tvSelectRoute take 2131365356 to 2131365359 (0x7f0a0dec to
     * 0x7f0a0def). The inline tvSelectTimeSlot is 0x7f0a0df0, and tvSelectVehicleType takes
     * 2131365361 (0x7f0a0df1) from the block.
     */
    public static final int tvSelectDateTime;
    public static final int tvSelectPackage;
    public static final int tvSelectPayment;
    public static final int tvSelectRoute;
    public static final int tvSelectTimeSlot = 0x7f0a0df0;
    public static final int tvSelectVehicleType;
    public static final int tvSelectedPickup = 0x7f0a0df2;
    public static final int tvSelfPickup = 0x7f0a0df3;
    public static final int tvSelfPickupHeder = 0x7f0a0df4;
    public static final int tvSelfPickupheader = 0x7f0a0df5;
    public static final int tvSendUsMail = 0x7f0a0df6;
    public static final int tvServiceDateTime = 0x7f0a0df7;
    public static final int tvServiceName = 0x7f0a0df8;
    /**
     * tvShare 2131365369, tvSkip 2131365375 and tvStatus 2131365386 become 0x7f0a0df9, 0x7f0a0dff
     * and 0x7f0a0e0a. tvStatus is therefore one below the inline tvStatus0 0x7f0a0e0b.
     */
    public static final int tvShare;
    public static final int tvShareEmail = 0x7f0a0dfa;
    public static final int tvShareFB = 0x7f0a0dfb;
    public static final int tvShareTweet = 0x7f0a0dfc;
    public static final int tvShareWhatsapp = 0x7f0a0dfd;
    public static final int tvShowFareEstimate = 0x7f0a0dfe;
    public static final int tvSkip;
    public static final int tvSkipTip = 0x7f0a0e00;
    public static final int tvSlide = 0x7f0a0e01;
    public static final int tvSnackUserNotVerified = 0x7f0a0e02;
    public static final int tvSortType = 0x7f0a0e03;
    public static final int tvSpecialPicupDesc = 0x7f0a0e04;
    public static final int tvSpecialPicupTitle = 0x7f0a0e05;
    public static final int tvSpinnerText = 0x7f0a0e06;
    public static final int tvStarOffer = 0x7f0a0e07;
    public static final int tvStarSavings = 0x7f0a0e08;
    public static final int tvStarSavingsValue = 0x7f0a0e09;
    public static final int tvStatus;
    public static final int tvStatus0 = 0x7f0a0e0b;
    public static final int tvStatus1 = 0x7f0a0e0c;
    public static final int tvStatus2 = 0x7f0a0e0d;
    public static final int tvStatus3 = 0x7f0a0e0e;
    public static final int tvStatusPay = 0x7f0a0e0f;
    public static final int tvStopsBesidesDropNewUi = 0x7f0a0e10;
    public static final int tvStopsBesidesDropNewUiAssigning = 0x7f0a0e11;
    public static final int tvStopsBesidesDropNewUiInRide = 0x7f0a0e12;
    public static final int tvStopsBesidesDropOldUi = 0x7f0a0e13;
    public static final int tvStoreName = 0x7f0a0e14;
    public static final int tvStoresHeader = 0x7f0a0e15;
    public static final int tvStripeCardName;
    public static final int tvStripeCardNumber;
    public static final int tvSubCategoryName = 0x7f0a0e18;
    public static final int tvSubPlanAmount = 0x7f0a0e19;
    public static final int tvSubPlanDesc = 0x7f0a0e1a;
    public static final int tvSubTitle = 0x7f0a0e1b;
    public static final int tvSubmitReview = 0x7f0a0e1c;
    /**
     * tvSubscriptionsEmpty 2131365405 (0x7f0a0e1d) and tvSubscriptionsValue 2131365407
     * (0x7f0a0e1f) are static-block fields. The inline tvSubscriptionsHeader 0x7f0a0e1e sits
     * between them.
     */
    public static final int tvSubscriptionsEmpty;
    public static final int tvSubscriptionsHeader = 0x7f0a0e1e;
    public static final int tvSubscriptionsValue;
    public static final int tvSuggestion = 0x7f0a0e20;
    public static final int tvSuggestionHeader = 0x7f0a0e21;
    public static final int tvSuggestionValue = 0x7f0a0e22;
    public static final int tvSuperCategoryName = 0x7f0a0e23;
    public static final int tvSwitchVegToggle = 0x7f0a0e24;
    public static final int tvTNC = 0x7f0a0e25;
    public static final int tvTagTime = 0x7f0a0e26;
    public static final int tvTagged = 0x7f0a0e27;
    public static final int tvTagsTime = 0x7f0a0e28;
    public static final int tvTapOnPin = 0x7f0a0e29;
    public static final int tvTaskDetails = 0x7f0a0e2a;
    public static final int tvTerms = 0x7f0a0e2b;
    public static final int tvTermsAndConditions = 0x7f0a0e2c;
    public static final int tvText = 0x7f0a0e2d;
    public static final int tvThankyou = 0x7f0a0e2e;
    /**
     * tvTime is assigned 2131365423, which is 0x7f0a0e2f, right below tvTimeLeft 0x7f0a0e30 and
     * tvTimeRight 0x7f0a0e31.
     */
    public static final int tvTime;
    public static final int tvTimeLeft = 0x7f0a0e30;
    public static final int tvTimeRight = 0x7f0a0e31;
    public static final int tvTipAmount = 0x7f0a0e32;
    public static final int tvTipDriver = 0x7f0a0e33;
    public static final int tvTipFirst = 0x7f0a0e34;
    /**
     * tvTipLabel, tvTipMessage and tvTipMsg take 2131365429 to 2131365431 (0x7f0a0e35 to
     * 0x7f0a0e37). tvTipMessage and tvTipMsg are separate fields one apart, so which one code
     * names decides the value it gets.
     */
    public static final int tvTipLabel;
    public static final int tvTipMessage;
    public static final int tvTipMsg;
    public static final int tvTipSecond = 0x7f0a0e38;
    public static final int tvTipThird = 0x7f0a0e39;
    /**
     * tvTitle is assigned 2131365434, which is 0x7f0a0e3a, between tvTipThird 0x7f0a0e39 and
     * tvTitleHelp 0x7f0a0e3b.
     */
    public static final int tvTitle;
    public static final int tvTitleHelp = 0x7f0a0e3b;
    public static final int tvTopBarDeliveryAddressLocation = 0x7f0a0e3c;
    public static final int tvTotalAmount = 0x7f0a0e3d;
    public static final int tvTotalAmountMessage = 0x7f0a0e3e;
    public static final int tvTotalAmountVal = 0x7f0a0e3f;
    public static final int tvTotalAmountValOld = 0x7f0a0e40;
    public static final int tvTotalCashBack = 0x7f0a0e41;
    /**
     * tvTotalFare 2131365442 (0x7f0a0e42) and tvTotalFareLabel 2131365443 (0x7f0a0e43) come from
     * the static block and precede the inline tvTotalFareValue 0x7f0a0e44.
     */
    public static final int tvTotalFare;
    public static final int tvTotalFareLabel;
    public static final int tvTotalFareValue = 0x7f0a0e44;
    public static final int tvTotalOffers = 0x7f0a0e45;
    public static final int tvTrackOrder = 0x7f0a0e46;
    public static final int tvTrackingInfo = 0x7f0a0e47;
    public static final int tvTransStatus = 0x7f0a0e48;
    public static final int tvTransStatusVal = 0x7f0a0e49;
    public static final int tvTransStatusValMessage = 0x7f0a0e4a;
    public static final int tvTransTime = 0x7f0a0e4b;
    public static final int tvTransTimeVal = 0x7f0a0e4c;
    public static final int tvTryAgain = 0x7f0a0e4d;
    public static final int tvTutDescription = 0x7f0a0e4e;
    public static final int tvTutorialBanner = 0x7f0a0e4f;
    public static final int tvTyping = 0x7f0a0e50;
    public static final int tvUPI = 0x7f0a0e51;
    public static final int tvUPICashback = 0x7f0a0e52;
    public static final int tvUnassigned = 0x7f0a0e53;
    public static final int tvUnread = 0x7f0a0e54;
    public static final int tvUpdatingConvo = 0x7f0a0e55;
    public static final int tvUpgradingText = 0x7f0a0e56;
    public static final int tvUrl = 0x7f0a0e57;
    public static final int tvUserInfo = 0x7f0a0e58;
    public static final int tvUserName = 0x7f0a0e59;
    public static final int tvUserPhoneNo = 0x7f0a0e5a;
    public static final int tvValue = 0x7f0a0e5b;
    /**
     * tvVehicle 2131365468 is 0x7f0a0e5c and tvVehicleName 2131365471 is 0x7f0a0e5f. The inline
     * tvVehicleFare and tvVehicleFareStrike fill 0x7f0a0e5d and 0x7f0a0e5e between them.
     */
    public static final int tvVehicle;
    public static final int tvVehicleFare = 0x7f0a0e5d;
    public static final int tvVehicleFareStrike = 0x7f0a0e5e;
    public static final int tvVehicleName;
    public static final int tvVendorName = 0x7f0a0e60;
    public static final int tvVerificationNote = 0x7f0a0e61;
    public static final int tvVerifyUser = 0x7f0a0e62;
    public static final int tvViewCart = 0x7f0a0e63;
    public static final int tvViewDetails = 0x7f0a0e64;
    /**
     * tvViewMore is assigned 2131365477, which is 0x7f0a0e65, between tvViewDetails 0x7f0a0e64 and
     * tvViewOrder 0x7f0a0e66.
     */
    public static final int tvViewMore;
    public static final int tvViewOrder = 0x7f0a0e66;
    public static final int tvVisitorInfo = 0x7f0a0e67;
    public static final int tvWantEarlyAccess = 0x7f0a0e68;
    public static final int tvWantEarlyAccessMessage = 0x7f0a0e69;
    public static final int tvWelcome = 0x7f0a0e6a;
    /**
     * tvWhatsapp 2131365483 is 0x7f0a0e6b, and tvYourReferralCode 2131365485 is 0x7f0a0e6d. The
     * inline tvYourOrder 0x7f0a0e6c sits between them.
     */
    public static final int tvWhatsapp;
    public static final int tvYourOrder = 0x7f0a0e6c;
    public static final int tvYourReferralCode;
    /**
     * tv_action_comment 0x7f0a0e6e follows tvYourReferralCode's 0x7f0a0e6d, so the
     * underscore-style tv_ fields continue the same count.
     */
    public static final int tv_action_comment = 0x7f0a0e6e;
    public static final int tv_action_like = 0x7f0a0e6f;
    public static final int tv_add_source_error = 0x7f0a0e70;
    public static final int tv_add_store = 0x7f0a0e71;
    public static final int tv_amount_smv = 0x7f0a0e72;
    public static final int tv_apply = 0x7f0a0e73;
    public static final int tv_audio_title = 0x7f0a0e74;
    public static final int tv_banner_text = 0x7f0a0e75;
    public static final int tv_cancel = 0x7f0a0e76;
    public static final int tv_card = 0x7f0a0e77;
    public static final int tv_category_arrow = 0x7f0a0e78;
    public static final int tv_category_name = 0x7f0a0e79;
    public static final int tv_cateogory_title = 0x7f0a0e7a;
    public static final int tv_char_count = 0x7f0a0e7b;
    public static final int tv_city_name = 0x7f0a0e7c;
    public static final int tv_confirm_address = 0x7f0a0e7d;
    public static final int tv_count = 0x7f0a0e7e;
    public static final int tv_coupon_applied = 0x7f0a0e7f;
    public static final int tv_date = 0x7f0a0e80;
    public static final int tv_delete_post = 0x7f0a0e81;
    public static final int tv_delivers_in = 0x7f0a0e82;
    public static final int tv_delivery_address = 0x7f0a0e83;
    public static final int tv_detail_smv = 0x7f0a0e84;
    public static final int tv_discounted_offer = 0x7f0a0e85;
    public static final int tv_done = 0x7f0a0e86;
    public static final int tv_drop_address = 0x7f0a0e87;
    public static final int tv_duration = 0x7f0a0e88;
    public static final int tv_edit_post = 0x7f0a0e89;
    public static final int tv_error = 0x7f0a0e8a;
    public static final int tv_fatafat_icon_desc = 0x7f0a0e8b;
    public static final int tv_feed_description = 0x7f0a0e8c;
    public static final int tv_feed_owner_title = 0x7f0a0e8d;
    public static final int tv_file_title = 0x7f0a0e8e;
    public static final int tv_folder = 0x7f0a0e8f;
    public static final int tv_folder_title = 0x7f0a0e90;
    public static final int tv_heading_delivery_charges = 0x7f0a0e91;
    /**
     * tv_label 0x7f0a0e92, which is 2131365522, is a separate field from tvLabel 2131365179; the
     * two names differ only in style.
     */
    public static final int tv_label = 0x7f0a0e92;
    public static final int tv_label_below_edt_icici = 0x7f0a0e93;
    public static final int tv_label_edt = 0x7f0a0e94;
    public static final int tv_label_expiry_time = 0x7f0a0e95;
    public static final int tv_label_or = 0x7f0a0e96;
    public static final int tv_label_request = 0x7f0a0e97;
    public static final int tv_label_smv = 0x7f0a0e98;
    public static final int tv_like_count = 0x7f0a0e99;
    public static final int tv_loading_text = 0x7f0a0e9a;
    public static final int tv_min_order_amt = 0x7f0a0e9b;
    public static final int tv_min_order_label = 0x7f0a0e9c;
    /**
     * tv_noView 0x7f0a0e9d, which is 2131365533, ends this hex run. The decimal
     * tv_no_address_alert 2131365534 further down continues from it by one.
     */
    public static final int tv_noView = 0x7f0a0e9d;
    /**
     * actionbar_title 2131361864 is lower than any value declared above it, whose least is
     * llGalleryButtonLayout 2131363456. From here to tvNote the values rise again, and many of
     * them land in the gaps left by the runs above.
     */
    public static final int actionbar_title = 2131361864;
    public static final int bPartnerWithMivevex = 2131361938;
    public static final int btNextText = 2131361986;
    public static final int btSchedule = 2131361989;
    public static final int btSkip = 2131361990;
    public static final int btSubmit = 2131361991;
    public static final int bt_back = 2131361992;
    /**
     * btnCancel 2131361995 and btnOk 2131362002 are seven apart. bt_back 2131361992 and btSubmit
     * 2131361991 are other fields with similar-looking names and their own values.
     */
    public static final int btnCancel = 2131361995;
    public static final int btnOk = 2131362002;
    public static final int buttonReferToRes = 2131362081;
    public static final int buttonYes = 2131362096;
    public static final int card = 2131362108;
    public static final int clRoot = 2131362168;
    public static final int deleteImage1 = 2131362311;
    public static final int deleteImage2 = 2131362312;
    public static final int etAdditionalFare = 2131362438;
    public static final int etInstructions = 2131362455;
    /**
     * groupCallDriver through groupOffer take 2131362566 to 2131362570 in order, while groupTip is
     * 2131362573, three above groupOffer.
     */
    public static final int groupCallDriver = 2131362566;
    public static final int groupCashback = 2131362567;
    public static final int groupDrop = 2131362568;
    public static final int groupNoData = 2131362569;
    public static final int groupOffer = 2131362570;
    public static final int groupTip = 2131362573;
    /**
     * imageView 2131362602 and imageViewClose 2131362643 differ by 41, so sharing a prefix tells
     * nothing about how close two values are.
     */
    public static final int imageView = 2131362602;
    public static final int imageViewClose = 2131362643;
    public static final int imageViewLogo = 2131362700;
    public static final int imageViewMinus = 2131362703;
    public static final int imageViewPaymentModeConfirm = 2131362722;
    public static final int imageViewPlus = 2131362726;
    public static final int imageViewSelected = 2131362763;
    public static final int imageViewUploadDoc = 2131362793;
    public static final int indicator = 2131362820;
    public static final int ivBack = 2131362931;
    public static final int ivCallDriver = 2131362940;
    public static final int ivCashBack = 2131362943;
    public static final int ivClose = 2131362949;
    public static final int ivDisplayImage = 2131362967;
    public static final int ivDivLeaderboard = 2131362969;
    public static final int ivDivReinvite = 2131362970;
    public static final int ivDriverImage = 2131362978;
    public static final int ivEstimateFare = 2131362985;
    public static final int ivInfo = 2131363014;
    public static final int ivLocationMarker = 2131363031;
    public static final int ivMinimize = 2131363041;
    public static final int ivOffer = 2131363054;
    public static final int ivOffers = 2131363063;
    public static final int ivPicture = 2131363079;
    public static final int ivQrCode = 2131363088;
    public static final int ivQrMoreSharingOptions = 2131363089;
    public static final int ivQrReferrerResturant = 2131363090;
    public static final int ivQrShareDriver = 2131363091;
    public static final int ivSaveLocation = 2131363108;
    public static final int ivSelected = 2131363116;
    public static final int ivSetCapturedImage = 2131363121;
    public static final int ivSetCapturedImage2 = 2131363122;
    public static final int ivSkip = 2131363127;
    public static final int ivTcSubs = 2131363138;
    public static final int ivVehicle = 2131363156;
    public static final int ivVehicleImage = 2131363157;
    public static final int ivVehicleType = 2131363158;
    public static final int ivZoom = 2131363162;
    public static final int linear = 2131363272;
    public static final int linearLayoutQuantitySelector = 2131363340;
    public static final int linearStripe = 2131363377;
    /**
     * llAddToCart 2131363405 and llContainer 2131363425 are below the first ll run, which starts
     * at 2131363456. llAddToCart, rlAddToCart (0x7f0a08a5) and shadowTopAddToCart (2131364310) are
     * three separate values.
     */
    public static final int llAddToCart = 2131363405;
    public static final int llContainer = 2131363425;
    public static final int llDropLocation = 2131363439;
    /**
     * llPaymentOption 2131363496 is the value the ll run above steps over between
     * llPayViewContainer and llPaymentOptions. llReferralCode, llSubscriptions and
     * llUserReferralData below fill that run's other single gaps.
     */
    public static final int llPaymentOption = 2131363496;
    public static final int llReferralCode = 2131363516;
    public static final int llSubscriptions = 2131363549;
    public static final int llUserReferralData = 2131363564;
    public static final int llWaitCharges = 2131363566;
    public static final int llWhatsappShare = 2131363568;
    public static final int lyInformation = 2131363589;
    public static final int mExpandableView = 2131363592;
    public static final int noCoupons = 2131363668;
    /**
     * programmaticScrollView 2131363751 falls between profile_toolbar_coordinator and progress
     * above. progressWheel 2131363758 fills the gap before progressWheelDeliveryAddressPin.
     */
    public static final int programmaticScrollView = 2131363751;
    public static final int progressWheel = 2131363758;
    public static final int relative = 2131363835;
    /**
     * relativeLayoutMultipleTab 2131363919 equals 0x7f0a084f, and relativeLayoutShowMore
     * 2131363962 equals 0x7f0a087a. Both are written in decimal although their neighbours above
     * are hex, so comparing values across the two notations means converting one of them.
     */
    public static final int relativeLayoutMultipleTab = 2131363919;
    public static final int relativeLayoutShowMore = 2131363962;
    /**
     * rlAddImage1 2131364003 and rlAddImage2 2131364004 are 0x7f0a08a3 and 0x7f0a08a4, the two
     * values between rl1 and rlAddToCart in the hex run above.
     */
    public static final int rlAddImage1 = 2131364003;
    public static final int rlAddImage2 = 2131364004;
    public static final int rlLeaderBoard = 2131364063;
    public static final int rlReferrerResturant = 2131364116;
    public static final int rlReinvite = 2131364117;
    public static final int rlShareDriver = 2131364130;
    public static final int rlUpgrade = 2131364152;
    public static final int rlVideoView = 2131364154;
    public static final int rlViewPager = 2131364155;
    public static final int rlYoutubeContainer = 2131364158;
    /**
     * rvFareDetails 2131364198 through rvVerificationDocs 2131364244 are hex 0x7f0a0966 to
     * 0x7f0a0994. Each one fills a gap in the rv hex run above. For example, rvTransactions
     * 2131364240 is 0x7f0a0990.
     */
    public static final int rvFareDetails = 2131364198;
    public static final int rvNearbyDrivers = 2131364210;
    public static final int rvPackages = 2131364215;
    public static final int rvRewards = 2131364225;
    public static final int rvSafetyOptions = 2131364227;
    public static final int rvSubscriptions = 2131364235;
    public static final int rvTransactions = 2131364240;
    public static final int rvVehiclesList = 2131364243;
    public static final int rvVerificationDocs = 2131364244;
    /**
     * From shadowTopAddToCart 2131364310 to textViewMaxPeople 2131364664, these fields lie in the
     * 404-value span between search_plate 2131364287 and textViewNMI 2131364691.
     */
    public static final int shadowTopAddToCart = 2131364310;
    public static final int shimmerFrameLayout = 2131364317;
    public static final int simpleVideoView = 2131364328;
    public static final int slRefreshSubscriptions = 2131364331;
    public static final int tabDots = 2131364395;
    /**
     * textView 2131364429 is 262 below textViewNMI 2131364691. The plain name is not the base of
     * the textView-prefixed fields in any arithmetic sense.
     */
    public static final int textView = 2131364429;
    public static final int textViewAmountSubs = 2131364454;
    public static final int textViewDesc = 2131364513;
    public static final int textViewLeaderboard = 2131364648;
    public static final int textViewLogout = 2131364662;
    public static final int textViewMaxPeople = 2131364664;
    /**
     * tvEstimate 2131365117 and tvEstimateFare 2131365118 equal 0x7f0a0cfd and 0x7f0a0cfe, between
     * tvError and tvEta in the hex run above.
     */
    public static final int tvEstimate = 2131365117;
    public static final int tvEstimateFare = 2131365118;
    public static final int tvExtra = 2131365124;
    /**
     * tvFare through tvFarePerMinute take 2131365127 to 2131365132, which is 0x7f0a0d07 to
     * 0x7f0a0d0c. The next value, 2131365133, is set on tvFareValue in the static block rather
     * than here.
     */
    public static final int tvFare = 2131365127;
    public static final int tvFareDetails = 2131365128;
    public static final int tvFareEstimate = 2131365129;
    public static final int tvFareItem = 2131365130;
    public static final int tvFarePerMile = 2131365131;
    public static final int tvFarePerMinute = 2131365132;
    /**
     * tvNote 2131365222 sits between tvNoRidesFound 2131365221 and tvNotes 2131365223, both of
     * which are assigned in the static block.
     */
    public static final int tvNote = 2131365222;
    /**
     * tv_no_address_alert 2131365534 continues from tv_noView 0x7f0a0e9d (2131365533).
     * tvNoAddressAlert, at 0x7f0a0d5b (2131365211), is a different field 323 lower.
     */
    public static final int tv_no_address_alert = 2131365534;
    public static final int tv_offer = 2131365535;
    public static final int tv_offer_title = 2131365536;
    public static final int tv_order_description = 2131365537;
    public static final int tv_order_id = 2131365538;
    public static final int tv_order_restaurant = 2131365539;
    public static final int tv_order_status = 2131365540;
    public static final int tv_order_time = 2131365541;
    public static final int tv_order_via_fatafaat = 2131365542;
    public static final int tv_owner_feed_time = 2131365543;
    public static final int tv_pickup_address = 2131365544;
    public static final int tv_placeholder_feed_introudction = 2131365545;
    public static final int tv_promo_error = 2131365546;
    public static final int tv_promo_label = 2131365547;
    public static final int tv_rank_description = 2131365548;
    public static final int tv_rate_experience = 2131365549;
    public static final int tv_rest_title = 2131365550;
    public static final int tv_restaurant_feed_address = 2131365551;
    public static final int tv_ride_status = 2131365552;
    /**
     * tv_suggestion_1 through tv_suggestion_3 take 2131365553 to 2131365555 in order, so here the
     * numeric suffix and the value do rise together.
     */
    public static final int tv_suggestion_1 = 2131365553;
    public static final int tv_suggestion_2 = 2131365554;
    public static final int tv_suggestion_3 = 2131365555;
    public static final int tv_switch_label = 2131365556;
    public static final int tv_terms_and_conditions = 2131365557;
    public static final int tv_time_posted = 2131365558;
    public static final int tv_toolbar_name = 2131365559;
    public static final int tv_user_activity_time = 2131365560;
    public static final int tv_user_activity_title = 2131365561;
    public static final int tv_user_commented_name = 2131365562;
    public static final int tv_user_name = 2131365563;
    public static final int tv_user_name_and_comment = 2131365564;
    public static final int tv_value = 2131365565;
    public static final int tv_value_expiry = 2131365566;
    public static final int tv_vehicle_type = 2131365567;
    public static final int tv_view_benefits = 2131365568;
    public static final int tv_view_invoice = 2131365569;
    public static final int tvlabelBullet = 2131365570;
    public static final int twitter_button = 2131365571;
    public static final int txt_duration = 2131365572;
    public static final int typekit = 2131365573;
    public static final int unavilable_view = 2131365574;
    public static final int unchecked = 2131365575;
    public static final int underline = 2131365576;
    public static final int uniform = 2131365577;
    public static final int unknown = 2131365578;
    public static final int unlabeled = 2131365579;
    public static final int up = 2131365580;
    public static final int updated = 2131365581;
    public static final int useLogo = 2131365582;
    public static final int user_image = 2131365583;
    /**
     * usr_icon_me 2131365584 and usr_icon_you 2131365585 are adjacent, in the same me-then-you
     * order as the triangle fields.
     */
    public static final int usr_icon_me = 2131365584;
    public static final int usr_icon_you = 2131365585;
    public static final int vAddReviewSep = 2131365586;
    public static final int vAskSelected = 2131365587;
    public static final int vBg = 2131365588;
    public static final int vBidTimer = 2131365589;
    public static final int vCheckoutShadow = 2131365590;
    public static final int vClosed = 2131365591;
    public static final int vDivFareEstimateConfirm = 2131365592;
    public static final int vDivider = 2131365593;
    public static final int vDividerLocation = 2131365594;
    public static final int vDividerPayment = 2131365595;
    public static final int vMenusCartSaved = 2131365596;
    public static final int vMidSep = 2131365597;
    public static final int vMultipleOffersBg = 2131365598;
    public static final int vOrderDeliveredMidSep = 2131365599;
    public static final int vOrderDeliveredTopSep = 2131365600;
    public static final int vProgressLeft = 2131365601;
    public static final int vReviewSelected = 2131365602;
    public static final int vSep = 2131365603;
    public static final int vSepBelowMessage = 2131365604;
    public static final int vSepRV = 2131365605;
    public static final int vSetLocationOnMapDiv = 2131365606;
    public static final int vShadow = 2131365607;
    public static final int vShadowDown = 2131365608;
    public static final int vSpacing = 2131365609;
    public static final int vertical = 2131365610;
    public static final int videoView = 2131365611;
    public static final int videoViewWrapper = 2131365612;
    public static final int video_view = 2131365613;
    public static final int video_view_overlay = 2131365614;
    public static final int viewAlpha = 2131365615;
    public static final int viewBG = 2131365616;
    public static final int viewBlack = 2131365617;
    public static final int viewBottom = 2131365618;
    public static final int viewCornered = 2131365619;
    public static final int viewCustomerDetails = 2131365620;
    public static final int viewDivider = 2131365621;
    public static final int viewDropSep = 2131365622;
    public static final int viewExtra = 2131365623;
    public static final int viewFareSep = 2131365624;
    public static final int viewGreyBG = 2131365625;
    public static final int viewInnerDrop = 2131365626;
    /**
     * viewPager 2131365627, view_pager 2131365654 and viewpager 2131365657 are three fields that
     * differ only in case and underscores, and their values span 30. A lookup that uses the wrong
     * spelling still compiles and yields a different int.
     */
    public static final int viewPager = 2131365627;
    public static final int viewPagerImageVideo = 2131365628;
    public static final int viewPagerInfo = 2131365629;
    public static final int viewPoolInfoBarAnim = 2131365630;
    public static final int viewSep = 2131365631;
    public static final int viewSepRideType = 2131365632;
    public static final int viewSeparator = 2131365633;
    public static final int viewSeparatorCallDriver = 2131365634;
    public static final int viewSeparatorNotes = 2131365635;
    public static final int viewSeparatorTip = 2131365636;
    public static final int viewSeparatorTotal = 2131365637;
    public static final int viewSeparatorVehicle = 2131365638;
    public static final int viewSiteVisit = 2131365639;
    public static final int viewSlidingExtra = 2131365640;
    public static final int viewStarIcon = 2131365641;
    public static final int viewTotalFare = 2131365642;
    public static final int viewTrackingLog = 2131365643;
    public static final int viewVerifiedIcon = 2131365644;
    public static final int view_action_comment = 2131365645;
    public static final int view_action_like = 2131365646;
    public static final int view_bottom_blank = 2131365647;
    public static final int view_center_order = 2131365648;
    public static final int view_dotted = 2131365649;
    public static final int view_gradient_bottom = 2131365650;
    public static final int view_like = 2131365651;
    public static final int view_measure_height = 2131365652;
    public static final int view_offset_helper = 2131365653;
    public static final int view_pager = 2131365654;
    public static final int view_review_shadow = 2131365655;
    public static final int view_virtual = 2131365656;
    public static final int viewpager = 2131365657;
    /**
     * viewpump_layout_res 2131365658 and viewpump_tag_id 2131365659 are adjacent int constants.
     * Nothing in this class stores or reads any tag under them.
     */
    public static final int viewpump_layout_res = 2131365658;
    public static final int viewpump_tag_id = 2131365659;
    public static final int visible = 2131365660;
    public static final int visitor_info_layout = 2131365661;
    public static final int vpContainer = 2131365662;
    public static final int vpImages = 2131365663;
    public static final int vpPayTutorial = 2131365664;
    public static final int vpReviewImages = 2131365665;
    public static final int vpSearch = 2131365666;
    public static final int vp_image_pick = 2131365667;
    public static final int vwActionButtonDivider = 2131365668;
    public static final int vwDivider = 2131365669;
    public static final int vwTopLine = 2131365670;
    public static final int vwVendorDivider = 2131365671;
    public static final int wallpaper_image = 2131365672;
    /**
     * webView 2131365673 and webview 2131365674 differ only by the case of one letter. They are
     * separate constants one apart.
     */
    public static final int webView = 2131365673;
    public static final int webview = 2131365674;
    public static final int wide = 2131365675;
    public static final int widget_viewstub_as = 2131365676;
    public static final int width = 2131365677;
    public static final int withText = 2131365678;
    /**
     * wrap 2131365679, wrap_content 2131365680 and wrap_reverse 2131365681 are ordinary
     * consecutive int fields. None of them is tied to any layout constant outside this class by
     * the code shown.
     */
    public static final int wrap = 2131365679;
    public static final int wrap_content = 2131365680;
    public static final int wrap_reverse = 2131365681;
    public static final int yes = 2131365682;
    public static final int youtube_view = 2131365683;
    /**
     * The thirteen zxing_ fields take 2131365684 through 2131365696 in declaration order.
     * zxing_prewiew_size_ready is 2131365694 under that exact spelling.
     */
    public static final int zxing_back_button = 2131365684;
    public static final int zxing_barcode_scanner = 2131365685;
    public static final int zxing_barcode_surface = 2131365686;
    public static final int zxing_camera_closed = 2131365687;
    public static final int zxing_camera_error = 2131365688;
    public static final int zxing_decode = 2131365689;
    public static final int zxing_decode_failed = 2131365690;
    public static final int zxing_decode_succeeded = 2131365691;
    public static final int zxing_possible_result_points = 2131365692;
    public static final int zxing_preview_failed = 2131365693;
    public static final int zxing_prewiew_size_ready = 2131365694;
    public static final int zxing_status_view = 2131365695;
    public static final int zxing_viewfinder_view = 2131365696;

    static {
        // Runs once when the class is initialized, assigning each blank final declared above, 61
        // assignments in textual order. No assignment reads another field, so their order does not
        // change any result. Each value fills a gap between inline neighbours; for example,
        // 2131365133 here is 0x7f0a0d0d.
        tvFareValue = 2131365133;
        tvHeader = 2131365157;
        tvInfo = 2131365163;
        tvItemDetails = 2131365165;
        tvItemName = 2131365166;
        tvItemTotalValue = 2131365168;
        tvLabel = 2131365179;
        tvListOfSomeDriversNearby = 2131365185;
        tvMessage = 2131365193;
        tvMoreSharingOptions = 2131365199;
        tvNeedHelp = 2131365207;
        tvNewFareValue = 2131365210;
        tvNoDriverNearBy = 2131365215;
        tvNoRidesFound = 2131365221;
        tvNotes = 2131365223;
        tvOldFareValue = 2131365239;
        tvOneWay = 2131365241;
        tvPackageName = 2131365261;
        tvPerKm = 2131365273;
        tvPerKmValue = 2131365274;
        tvPerMin = 2131365275;
        tvPerMinValue = 2131365276;
        tvPerWait = 2131365277;
        tvPerWaitMinValue = 2131365278;
        tvPickup = 2131365285;
        tvPickupDateTime = 2131365287;
        tvPrice = 2131365294;
        tvQrName = 2131365301;
        tvReferralCodeValue = 2131365313;
        tvReferralsCount = 2131365317;
        tvReinvite = 2131365318;
        tvRewardInfo = 2131365336;
        tvRideType = 2131365337;
        tvRoundTrip = 2131365340;
        tvSaveAddress = 2131365345;
        tvScheduleMessage = 2131365349;
        tvScratchSuccessMsg = 2131365352;
        tvSelectDateTime = 2131365356;
        tvSelectPackage = 2131365357;
        tvSelectPayment = 2131365358;
        tvSelectRoute = 2131365359;
        tvSelectVehicleType = 2131365361;
        tvShare = 2131365369;
        tvSkip = 2131365375;
        tvStatus = 2131365386;
        tvStripeCardName = 2131365398;
        tvStripeCardNumber = 2131365399;
        tvSubscriptionsEmpty = 2131365405;
        tvSubscriptionsValue = 2131365407;
        tvTime = 2131365423;
        tvTipLabel = 2131365429;
        tvTipMessage = 2131365430;
        tvTipMsg = 2131365431;
        tvTitle = 2131365434;
        tvTotalFare = 2131365442;
        tvTotalFareLabel = 2131365443;
        tvVehicle = 2131365468;
        tvVehicleName = 2131365471;
        tvViewMore = 2131365477;
        tvWhatsapp = 2131365483;
        // tvYourReferralCode 2131365485, which is 0x7f0a0e6d, is the last assignment. It fits
        // between tvYourOrder 0x7f0a0e6c and tv_action_comment 0x7f0a0e6e.
        tvYourReferralCode = 2131365485;
    }
}
