package product.clicklabs.mivevex;

/**
 * Each field is a view id that layouts and code use to find a view. Each value is a compile-time
 * constant, so Java copies it into every class that reads it. A class compiled against an older
 * value keeps that old value until it is rebuilt, so regenerate and recompile together rather than
 * editing numbers by hand. The numbers are reassigned on each resource build, so never store or
 * send them outside the running app.
 */
public final class R$id {
	/**
	 * A value packs three parts: the top byte is the package (0x7f), the next byte is the resource
	 * type shared by this whole table (0x0a), and the low 16 bits are the entry. Here the entry is
	 * 0x0828, which is 2088. The values after it count up by one entry at a time, in field order.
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
	public static final int relativeLayoutMultipleTab;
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
	public static final int relativeLayoutShowMore;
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
	/**
	 * The order is by full name, not by prefix or by screen. relativeStatusBar follows every
	 * relativeLayout entry because 'S' sorts after 'L'. Adding a name in the middle shifts the
	 * entry number of every field after it.
	 */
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
	public static final int rlAddImage1;
	public static final int rlAddImage2;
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
	public static final int rlLeaderBoard;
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
	public static final int rlReferrerResturant;
	public static final int rlReinvite;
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
	public static final int rlShareDriver;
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
	public static final int rlUpgrade;
	public static final int rlUserImage=0x7f0a0939;
	public static final int rlVideoView;
	public static final int rlViewPager;
	public static final int rlWalletDeducted=0x7f0a093c;
	public static final int rlWarning=0x7f0a093d;
	public static final int rlYoutubeContainer;
	/**
	 * Underscore sorts after all uppercase letters and before all lowercase ones. So rl_back comes
	 * after rlYoutubeContainer, and rv follows the whole rl_ group.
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
	 * root, rootLayout, root_layout, rootView and root_view are five separate ids, as are
	 * scrollView and scroll_view. The same goes for pairs like relativeLayoutFreeCharge and
	 * rlFreeCharge. A lookup only finds a view whose layout uses exactly the same name, so a close
	 * match returns nothing.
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
	/**
	 * Short names such as rv, rl and rl1 are ids in their own right, not prefixes of the longer
	 * names.
	 */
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
	public static final int rvFareDetails;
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
	public static final int rvNearbyDrivers;
	public static final int rvNotifications=0x7f0a0973;
	public static final int rvNpciTransId=0x7f0a0974;
	public static final int rvOfferings=0x7f0a0975;
	public static final int rvOptions=0x7f0a0976;
	public static final int rvPackages;
	public static final int rvPayStack=0x7f0a0978;
	public static final int rvPayStackCards=0x7f0a0979;
	public static final int rvPaymentAddress=0x7f0a097a;
	public static final int rvProducts=0x7f0a097b;
	public static final int rvPromo=0x7f0a097c;
	public static final int rvPromotions=0x7f0a097d;
	public static final int rvProsMain=0x7f0a097e;
	public static final int rvRecentSearch=0x7f0a097f;
	public static final int rvRestaurantSuggestions=0x7f0a0980;
	public static final int rvRewards;
	public static final int rvRideTypes=0x7f0a0982;
	public static final int rvSafetyOptions;
	public static final int rvSayyy=0x7f0a0984;
	public static final int rvSearchResults=0x7f0a0985;
	public static final int rvSort=0x7f0a0986;
	public static final int rvSortOptions=0x7f0a0987;
	public static final int rvStops=0x7f0a0988;
	public static final int rvStripeCards=0x7f0a0989;
	public static final int rvStripeCardsSlidingBottom=0x7f0a098a;
	public static final int rvSubscriptions;
	public static final int rvTagged=0x7f0a098c;
	public static final int rvTime=0x7f0a098d;
	public static final int rvTipValues=0x7f0a098e;
	public static final int rvTopReviews=0x7f0a098f;
	public static final int rvTransactions;
	public static final int rvUpcomingRides=0x7f0a0991;
	public static final int rvVehicles=0x7f0a0992;
	public static final int rvVehiclesList;
	public static final int rvVerificationDocs;
	public static final int rv_audio_pick=0x7f0a0995;
	public static final int rv_file_pick=0x7f0a0996;
	public static final int rv_folder=0x7f0a0997;
	public static final int rv_geofence_charges=0x7f0a0998;
	public static final int rv_image_pick=0x7f0a0999;
	public static final int rv_shipping_methods_ssmw=0x7f0a099a;
	public static final int rv_top_divider=0x7f0a099b;
	public static final int rv_video_pick=0x7f0a099c;
	public static final int ryDeliveredTo=0x7f0a099d;
	/**
	 * Ids that carry another component's prefix share this one table and numbering with the app's
	 * own ids. Renaming or removing them here breaks the layouts that declare them, not just app
	 * code.
	 */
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
	public static final int scrollIndicatorDown=0x7f0a09ad;
	public static final int scrollIndicatorUp=0x7f0a09ae;
	public static final int scrollView=0x7f0a09af;
	public static final int scrollViewEndRide=0x7f0a09b0;
	public static final int scrollViewRideSummary=0x7f0a09b1;
	public static final int scrollViewRoot=0x7f0a09b2;
	public static final int scrollViewSearch=0x7f0a09b3;
	public static final int scrollViewSuggestions=0x7f0a09b4;
	public static final int scroll_view=0x7f0a09b5;
	public static final int scrollable=0x7f0a09b6;
	public static final int searchLayout=0x7f0a09b7;
	/**
	 * The search_ ids sit in the same flat namespace as the app's searchLayout and
	 * scrollViewSearch. A new id has to avoid every existing name in the whole table, not just
	 * those for the same screen.
	 */
	public static final int search_badge=0x7f0a09b8;
	public static final int search_bar=0x7f0a09b9;
	public static final int search_button=0x7f0a09ba;
	public static final int search_close_btn=0x7f0a09bb;
	public static final int search_edit_frame=0x7f0a09bc;
	public static final int search_go_btn=0x7f0a09bd;
	public static final int search_mag_icon=0x7f0a09be;
	/**
	 * This is the last entry at 0x09bf, which is 2495. That makes 408 consecutive entry numbers
	 * from the first field to this one, one per field line in this table.
	 */
	public static final int search_plate=0x7f0a09bf;
}
