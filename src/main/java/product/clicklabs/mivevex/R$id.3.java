package product.clicklabs.mivevex;

/**
 * Holds the integer IDs that views use to find each other at run time. Each value must match the
 * entry with the same name in the app's packaged resource table, so layouts and code agree.
 * Changing a number here by hand breaks that match: a find by ID then returns null or the wrong
 * view.
 */
public final class R$id {
    /**
     * The value follows the usual Android layout 0xPPTTEEEE: package byte, type byte, then a
     * 16-bit entry index. For example, 2131364691 is 0x7F0A0B53, which is package 0x7F, type 0x0A
     * and entry 0x0B53 (2899). Every field in this class has the same 0x7F0A prefix.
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
    /**
     * Names that differ only by a suffix or a prefix letter are separate IDs with separate values.
     * textViewPhone91 (2131364752) and textViewSPhone91 (2131364808) are not interchangeable.
     */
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
     * Names are not grouped by what they belong to; only the sort order puts them next to each
     * other. textWatcher is placed between textViewtop and text_input_end_icon because of its
     * spelling alone.
     */
    public static final int textWatcher = 2131364896;
    /**
     * Underscores sort after letters, so text_input_end_icon follows textWatcher even though both
     * begin with "text". Renaming a field can move it, and shift every value after it.
     */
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
    /**
     * Three names use the textinput_ prefix and differ only in their last word. Looking a view up
     * with any of the other two gives a different view, or none.
     */
    public static final int textinput_counter = 2131364909;
    public static final int textinput_error = 2131364910;
    public static final int textinput_helper_text = 2131364911;
    public static final int thumbnail = 2131364912;
    public static final int time = 2131364913;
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
    /**
     * The five transition_ names are ordinary view IDs like the rest. They are 2131364956 to
     * 2131364960, so their entry indexes are consecutive.
     */
    public static final int transition_current_scene = 2131364956;
    public static final int transition_layout_save = 2131364957;
    public static final int transition_position = 2131364958;
    public static final int transition_scene_layoutid_cache = 2131364959;
    public static final int transition_transform = 2131364960;
    public static final int triangle = 2131364961;
    public static final int triangle_me = 2131364962;
    public static final int triangle_you = 2131364963;
    public static final int tutorial = 2131364964;
    /**
     * The short tv names (tv1, tv1l, tv1r and so on) differ only by a digit and a trailing letter.
     * There is no tv4r or tv5 in this class, so code that builds one of these names from a number
     * cannot assume that every combination exists.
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
    /**
     * The values cross from 2131364999 to 2131365000 here with no gap. The step between neighbours
     * stays exactly one, and the decimal rollover has no meaning.
     */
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
    /**
     * tvDelveryPlace and tvDeliveryPlace above are two different fields with their own values.
     * Each has to be used exactly as spelled.
     */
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
    public static final int tvETA = 2131365102;
    public static final int tvEarliestDelivery = 2131365103;
    public static final int tvEditTip = 2131365104;
    public static final int tvEmptySubs = 2131365105;
    /**
     * This is the last entry, with value 2131365106. That is 0x7F0A0CF2, entry 0x0CF2 (3314). It
     * is 415 above the first value, 2131364691, which matches the 416 consecutive fields in this
     * class.
     */
    public static final int tvEndRideCorporate = 2131365106;
}
