package product.clicklabs.mivevex;

/**
 * Resource ids for views, one int per name, in the 0xPPTTEEEE layout Android uses: package 0x7F,
 * type 0x0A, then a 16-bit entry index. The values here must match the compiled resource table,
 * because view lookups and layout references resolve by number, not by name. Editing a number by
 * hand, or copying one from another build, makes lookups return null or the wrong view with no
 * compile error.
 */
public final class R$id {
    /**
     * Worked example of the layout: 2131361864 is 0x7F0A0048, so entry 0x48 of type 0x0A. The
     * final fields here are compile-time constants, so javac copies the number into every class
     * that reads them. A change here has no effect on callers that were not recompiled.
     */
    public static final int actionbar_title = 2131361864;
    public static final int bPartnerWithMivevex = 2131361938;
    public static final int btNextText = 2131361986;
    public static final int btSchedule = 2131361989;
    public static final int btSkip = 2131361990;
    public static final int btSubmit = 2131361991;
    public static final int bt_back = 2131361992;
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
    public static final int groupCallDriver = 2131362566;
    public static final int groupCashback = 2131362567;
    public static final int groupDrop = 2131362568;
    public static final int groupNoData = 2131362569;
    public static final int groupOffer = 2131362570;
    public static final int groupTip = 2131362573;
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
    public static final int llAddToCart = 2131363405;
    public static final int llContainer = 2131363425;
    public static final int llDropLocation = 2131363439;
    public static final int llPaymentOption = 2131363496;
    public static final int llReferralCode = 2131363516;
    public static final int llSubscriptions = 2131363549;
    public static final int llUserReferralData = 2131363564;
    public static final int llWaitCharges = 2131363566;
    public static final int llWhatsappShare = 2131363568;
    public static final int lyInformation = 2131363589;
    public static final int mExpandableView = 2131363592;
    public static final int noCoupons = 2131363668;
    public static final int programmaticScrollView = 2131363751;
    public static final int progressWheel = 2131363758;
    public static final int relative = 2131363835;
    public static final int relativeLayoutMultipleTab = 2131363919;
    public static final int relativeLayoutShowMore = 2131363962;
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
    public static final int rvFareDetails = 2131364198;
    public static final int rvNearbyDrivers = 2131364210;
    public static final int rvPackages = 2131364215;
    public static final int rvRewards = 2131364225;
    public static final int rvSafetyOptions = 2131364227;
    public static final int rvSubscriptions = 2131364235;
    public static final int rvTransactions = 2131364240;
    public static final int rvVehiclesList = 2131364243;
    public static final int rvVerificationDocs = 2131364244;
    public static final int shadowTopAddToCart = 2131364310;
    public static final int shimmerFrameLayout = 2131364317;
    public static final int simpleVideoView = 2131364328;
    public static final int slRefreshSubscriptions = 2131364331;
    public static final int tabDots = 2131364395;
    public static final int textView = 2131364429;
    public static final int textViewAmountSubs = 2131364454;
    public static final int textViewDesc = 2131364513;
    public static final int textViewLeaderboard = 2131364648;
    public static final int textViewLogout = 2131364662;
    public static final int textViewMaxPeople = 2131364664;
    public static final int textViewPackageNameSubs = 2131364733;
    public static final int textViewPaymentModeValueConfirm = 2131364743;
    public static final int textViewPoolMessage = 2131364761;
    public static final int textViewQuantity = 2131364770;
    public static final int textViewShowMore = 2131364830;
    public static final int textViewThreshold = 2131364852;
    public static final int textViewValiditySubs = 2131364881;
    public static final int toolbar = 2131364937;
    public static final int tvAmount = 2131364991;
    public static final int tvBaseFare = 2131365015;
    public static final int tvBaseFareValue = 2131365016;
    public static final int tvCallDriver = 2131365026;
    public static final int tvCashEarned = 2131365032;
    public static final int tvCashEarnedToday = 2131365033;
    public static final int tvCorporateName = 2131365055;
    public static final int tvDate = 2131365069;
    public static final int tvDescrip = 2131365085;
    public static final int tvDestination = 2131365087;
    public static final int tvDocStatus = 2131365092;
    public static final int tvDriverName = 2131365094;
    public static final int tvDrop = 2131365096;
    public static final int tvDropLocation = 2131365098;
    public static final int tvEmptySubs = 2131365105;
    public static final int tvEstimate = 2131365117;
    public static final int tvEstimateFare = 2131365118;
    public static final int tvExtra = 2131365124;
    public static final int tvFare = 2131365127;
    public static final int tvFareDetails = 2131365128;
    public static final int tvFareEstimate = 2131365129;
    public static final int tvFareItem = 2131365130;
    public static final int tvFarePerMile = 2131365131;
    public static final int tvFarePerMinute = 2131365132;
    public static final int tvNote = 2131365222;
    /**
     * From this name on, the values rise by exactly 1 per line, 2131365534 through 2131365696.
     * Across the whole class, values rise with the name in ASCII order, with uppercase before
     * lowercase. So a new or renamed id shifts the numbers of the names after it in a rebuild. Any
     * id saved outside the process, such as in a bundle or preferences, cannot be relied on across
     * builds.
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
    /**
     * view_pager, viewPager and viewpager are three distinct ids, 2131365654, 2131365627 and
     * 2131365657. Looking one up in a layout that declares another returns nothing. The same holds
     * for webView and webview just below, and for video_view and videoView.
     */
    public static final int view_pager = 2131365654;
    public static final int view_review_shadow = 2131365655;
    public static final int view_virtual = 2131365656;
    public static final int viewpager = 2131365657;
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
    public static final int webView = 2131365673;
    /**
     * Differs from webView only by case and has its own value, one higher. The two are not
     * interchangeable.
     */
    public static final int webview = 2131365674;
    public static final int wide = 2131365675;
    public static final int widget_viewstub_as = 2131365676;
    public static final int width = 2131365677;
    public static final int withText = 2131365678;
    public static final int wrap = 2131365679;
    public static final int wrap_content = 2131365680;
    public static final int wrap_reverse = 2131365681;
    public static final int yes = 2131365682;
    public static final int youtube_view = 2131365683;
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
    /**
     * Largest value in the class: 2131365696 is 0x7F0A0F40, entry 0xF40.
     */
    public static final int zxing_viewfinder_view = 2131365696;

    static {
        // These ids are assigned when the class is initialized rather than written as initializers
        // on final fields. So they are not constant expressions: readers fetch them at run time,
        // and they cannot be used as case labels in a switch. tvFareValue is 2131365133, one past
        // tvFarePerMinute, so the alphabetical numbering carries straight on from the fields above
        // into this block.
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
        // tvOneWay and tvRoundTrip are separate ids, 2131365241 and 2131365340, even though a
        // screen may show them side by side.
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
        // tvReferralCodeValue and tvYourReferralCode are different ids, 2131365313 and 2131365485.
        // Code that fills in a referral code must use the one its layout declares.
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
        // Three similar names hold three different ids: tvTipLabel, tvTipMessage and tvTipMsg,
        // that is 2131365429, 2131365430 and 2131365431. They are consecutive only because they
        // sort next to each other.
        tvTipLabel = 2131365429;
        tvTipMessage = 2131365430;
        tvTipMsg = 2131365431;
        // tvTitle, 2131365434, is distinct from the toolbar's tv_toolbar_name and from
        // actionbar_title above. Setting text through one does not touch the others.
        tvTitle = 2131365434;
        // tvTotalFare and tvTotalFareLabel are adjacent values, 2131365442 and 2131365443, but
        // name two different views. An off-by-one here writes a fare into its label.
        tvTotalFare = 2131365442;
        tvTotalFareLabel = 2131365443;
        // tvVehicle, tvVehicleName and tv_vehicle_type, above, are three separate ids. Uppercase
        // letters sort before underscore, and underscore before lowercase, which is why
        // tv_vehicle_type sits far from these in the numbering.
        tvVehicle = 2131365468;
        tvVehicleName = 2131365471;
        tvViewMore = 2131365477;
        tvWhatsapp = 2131365483;
        tvYourReferralCode = 2131365485;
    }
}
