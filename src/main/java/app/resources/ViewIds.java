/*
 * Collects view resource ids as int constants that adapters and screens compare with View.getId()
 * or pass to findViewById. The first block holds literal integers, mostly under letter-suffixed
 * names plus a few descriptive names used by the adapters in this package. The second block copies
 * values from R.id. Several names in the second block point at one R.id entry, so code that
 * compares a clicked view against either name gets the same answer. Nothing here is computed at
 * run time beyond reading those R fields.
 */
package app.resources;

import app.core.R;

public final class ViewIds {

    /**
     * The literal block runs to viewIdz0. A static final int set from a literal is a compile-time
     * constant, so Java copies its value into each class that reads it. After changing a value
     * here, every reading class has to be recompiled or it keeps the old number.
     */
    public static final int viewIdA = 2131296637;
    /**
     * Each letter name and its 0-suffixed twin hold different values, so code must use the exact
     * name its layout expects; viewIdA is not viewIdA0.
     */
    public static final int viewIdA0 = 2131297099;
    public static final int viewIdB = 2131296638;
    public static final int viewIdB0 = 2131297143;
    public static final int viewIdC = 2131296639;
    public static final int viewIdC0 = 2131297170;
    public static final int viewIdD = 2131296640;
    public static final int viewIdD0 = 2131297171;
    public static final int viewIdE = 2131296667;
    public static final int viewIdE0 = 2131297172;
    public static final int viewIdF = 2131296708;
    public static final int viewIdF0 = 2131297174;
    public static final int viewIdG = 2131296709;
    public static final int viewIdG0 = 2131297176;
    public static final int viewIdH = 2131296711;
    public static final int viewIdH0 = 2131297179;
    public static final int viewIdI = 2131296712;
    public static final int viewIdI0 = 2131297180;
    public static final int viewIdJ = 2131296713;
    public static final int viewIdJ0 = 2131297181;
    public static final int viewIdK = 2131296714;
    public static final int viewIdK0 = 2131297249;
    public static final int viewIdL = 2131296716;
    public static final int viewIdL0 = 2131297250;
    public static final int viewIdM = 2131296717;
    public static final int viewIdM0 = 2131297302;
    public static final int viewIdN = 2131296718;
    public static final int viewIdN0 = 2131297303;
    public static final int viewIdO = 2131296719;
    public static final int viewIdO0 = 2131297304;
    public static final int viewIdP = 2131296720;
    public static final int viewIdP0 = 2131297306;
    public static final int viewIdQ = 2131296722;
    public static final int viewIdQ0 = 2131297362;
    public static final int viewIdR = 2131296723;
    public static final int viewIdR0 = 2131297363;
    public static final int viewIdS = 2131296724;
    public static final int viewIdS0 = 2131297364;
    public static final int viewIdT = 2131296725;
    public static final int viewIdT0 = 2131297365;
    public static final int viewIdU = 2131296726;
    public static final int viewIdU0 = 2131297366;
    public static final int viewIdV = 2131296727;
    public static final int viewIdV0 = 2131297367;
    public static final int viewIdW = 2131296728;
    public static final int viewIdW0 = 2131297368;
    public static final int viewIdX = 2131296729;
    public static final int viewIdX0 = 2131297370;
    /**
     * CategoryAdapter finds its row's text view with this id and checks clicks against it. The
     * category item layout must contain a view carrying it, or findViewById returns null and
     * attaching the click listener fails.
     */
    public static final int categoryItemId = 2131296788;
    /**
     * BusinessDetailAdapter sends onBusinessClick when the clicked view's id equals this value.
     */
    public static final int viewBusinessId = 2131297371;
    /**
     * ImagePagerAdapter looks up the AspectRatioImageView in each page with this id before loading
     * the image into it.
     */
    public static final int imageItemId = 2131296851;
    /**
     * BusinessDetailAdapter checks this id first in onClick and sends onBusinessEditClick on a
     * match.
     */
    public static final int editBusinessId = 2131297372;
    /**
     * Lowercase letter names start here and are distinct from the uppercase block above: viewIda
     * differs from viewIdA, and some letters also have a 1-suffixed member.
     */
    public static final int viewIda = 2131296377;
    public static final int viewIda0 = 2131296898;
    /**
     * AreaListAdapter and BusinessListAdapter both compare a tapped text view against this id, so
     * the text view in each of their row layouts must carry it for taps to reach their listeners.
     */
    public static final int areaItemId = 2131297378;
    public static final int viewIdb = 2131296378;
    public static final int viewIdb0 = 2131296899;
    public static final int viewIdb1 = 2131297380;
    public static final int viewIdc = 2131296379;
    public static final int viewIdc0 = 2131296900;
    public static final int viewIdc1 = 2131297382;
    public static final int viewIdd = 2131296415;
    public static final int viewIdd0 = 2131296901;
    public static final int viewIdd1 = 2131297383;
    public static final int viewIde = 2131296416;
    public static final int viewIde0 = 2131296902;
    public static final int viewIde1 = 2131297385;
    public static final int viewIdf = 2131296419;
    public static final int viewIdf0 = 2131296903;
    /**
     * CommentAdapter forwards a reply-button click only when the clicked view's id equals this
     * value.
     */
    public static final int replyButtonId = 2131297388;
    public static final int viewIdg = 2131296420;
    public static final int viewIdg0 = 2131296904;
    public static final int viewIdg1 = 2131297389;
    public static final int viewIdh = 2131296422;
    public static final int viewIdh0 = 2131296905;
    public static final int viewIdh1 = 2131297393;
    public static final int viewIdi = 2131296423;
    public static final int viewIdi0 = 2131296906;
    public static final int viewIdi1 = 2131297394;
    public static final int viewIdj = 2131296424;
    public static final int viewIdj0 = 2131296907;
    public static final int viewIdj1 = 2131297395;
    public static final int viewIdk = 2131296480;
    public static final int viewIdk0 = 2131296908;
    public static final int viewIdk1 = 2131297396;
    public static final int viewIdl = 2131296491;
    public static final int viewIdl0 = 2131296909;
    public static final int viewIdl1 = 2131297397;
    public static final int viewIdm = 2131296492;
    public static final int viewIdm0 = 2131296910;
    public static final int viewIdm1 = 2131297400;
    public static final int viewIdn = 2131296493;
    public static final int viewIdn0 = 2131296911;
    public static final int viewIdn1 = 2131297401;
    public static final int viewIdo = 2131296494;
    public static final int viewIdo0 = 2131296912;
    public static final int viewIdo1 = 2131297407;
    /**
     * BusinessCardAdapter compares each card's root view against this id, so the card layout's
     * root must carry it or card taps are ignored.
     */
    public static final int businessItemId = 2131296495;
    public static final int viewIdp0 = 2131296913;
    public static final int viewIdp1 = 2131297412;
    public static final int viewIdq = 2131296496;
    public static final int viewIdq0 = 2131296914;
    public static final int viewIdq1 = 2131297413;
    public static final int viewIdr = 2131296497;
    public static final int viewIdr0 = 2131296915;
    public static final int viewIds = 2131296498;
    public static final int viewIds0 = 2131296916;
    public static final int viewIdt = 2131296517;
    public static final int viewIdt0 = 2131296917;
    public static final int viewIdu = 2131296518;
    public static final int viewIdu0 = 2131296918;
    public static final int viewIdv = 2131296519;
    public static final int viewIdv0 = 2131296956;
    public static final int viewIdw = 2131296600;
    public static final int viewIdw0 = 2131297027;
    public static final int viewIdx = 2131296633;
    public static final int viewIdx0 = 2131297028;
    public static final int viewIdy = 2131296634;
    public static final int viewIdy0 = 2131297029;
    public static final int viewIdz = 2131296636;
    public static final int viewIdz0 = 2131297030;

    // ids of the city guide's layouts; views that screens compare by another name share one id
    public static final int appBar = R.id.appBar;
    /**
     * backButton and image below both resolve to R.id.backButton, so a check against either
     * matches the same view.
     */
    public static final int backButton = R.id.backButton;
    public static final int backId = R.id.backId;
    public static final int bottomContainer = R.id.bottomContainer;
    public static final int businessDetailsId = R.id.businessDetailsId;
    public static final int businessListId = R.id.businessListId;
    /**
     * button, buttonEdit and confirmButtonId are three names for R.id.confirm; a handler testing
     * one of them also catches clicks meant for the others.
     */
    public static final int button = R.id.confirm;
    public static final int buttonEdit = R.id.confirm;
    public static final int buttonPrimary = R.id.buttonPrimary;
    public static final int card = R.id.card;
    public static final int cardProfile = R.id.cardProfile;
    public static final int categoryContainerId = R.id.categoryContainerId;
    /**
     * Third name for R.id.confirm, after button and buttonEdit.
     */
    public static final int confirmButtonId = R.id.confirm;
    public static final int container = R.id.container;
    public static final int counterLabel = R.id.counterLabel;
    public static final int createBusinessId = R.id.createBusinessId;
    public static final int cropView = R.id.cropView;
    public static final int directionButton = R.id.directionButton;
    public static final int divider = R.id.divider;
    public static final int drawerOpenId = R.id.drawerOpenId;
    public static final int editInput = R.id.editInput;
    public static final int editQuery = R.id.editQuery;
    public static final int editText = R.id.editText;
    public static final int editorFifthLabel = R.id.editorFifthLabel;
    public static final int editorFirstLabel = R.id.editorFirstLabel;
    /**
     * The editor row and image names map onto differently named R.id entries: editorFirstRow is
     * categoryPicker, editorSecondRow pickLocation, editorThirdRow subCategoryPicker,
     * editorFourthRow timeRangePicker, editorImage editLocation. Renaming a layout id means
     * updating the right-hand side here, not the alias.
     */
    public static final int editorFirstRow = R.id.categoryPicker;
    public static final int editorFourthRow = R.id.timeRangePicker;
    public static final int editorImage = R.id.editLocation;
    public static final int editorList = R.id.editorList;
    public static final int editorSecondLabel = R.id.editorSecondLabel;
    public static final int editorSecondRow = R.id.pickLocation;
    public static final int editorThirdLabel = R.id.editorThirdLabel;
    public static final int editorThirdRow = R.id.subCategoryPicker;
    public static final int extraText = R.id.extraText;
    public static final int fifthCaption = R.id.fifthCaption;
    public static final int fifthInput = R.id.fifthInput;
    public static final int fifthText = R.id.fifthText;
    public static final int firstImage = R.id.firstImage;
    public static final int firstInput = R.id.firstInput;
    public static final int firstPicker = R.id.firstPicker;
    public static final int firstText = R.id.firstText;
    public static final int formCard = R.id.formCard;
    public static final int formImage = R.id.formImage;
    public static final int formLayout = R.id.formLayout;
    public static final int fourthCaption = R.id.fourthCaption;
    public static final int fourthInput = R.id.fourthInput;
    public static final int fourthPicker = R.id.fourthPicker;
    public static final int fourthText = R.id.fourthText;
    public static final int frame = R.id.frame;
    public static final int frameFirstImage = R.id.frameFirstImage;
    public static final int frameSecondImage = R.id.frameSecondImage;
    /**
     * Declared under a different name from backButton but with the same id, so findViewById with
     * either returns the same view.
     */
    public static final int image = R.id.backButton;
    public static final int imageHeader = R.id.imageHeader;
    public static final int imageRating = R.id.imageRating;
    public static final int imageSecond = R.id.imageSecond;
    public static final int imageTwo = R.id.imageTwo;
    public static final int imageTwoFirstText = R.id.imageTwoFirstText;
    public static final int imageTwoSecondText = R.id.imageTwoSecondText;
    public static final int imgAbout = R.id.imgAbout;
    public static final int imgHelp = R.id.imgHelp;
    public static final int instagramButton = R.id.instagramButton;
    public static final int layoutAbout = R.id.layoutAbout;
    public static final int layoutFunctions = R.id.layoutFunctions;
    public static final int layoutHelp = R.id.layoutHelp;
    public static final int leadingImage = R.id.leadingImage;
    public static final int leadingText = R.id.leadingText;
    /**
     * list, recyclerList and recyclerView are separate R.id entries, unlike the confirm aliases; a
     * screen must look up its list with the one its layout declares.
     */
    public static final int list = R.id.list;
    public static final int listCard = R.id.listCard;
    public static final int listFirstRow = R.id.listFirstRow;
    /**
     * listImage reads R.id.my_location and listSecondRow below reads R.id.close, so those layout
     * ids, not listImage or listSecondRow, must exist in R.
     */
    public static final int listImage = R.id.my_location;
    public static final int listInput = R.id.listInput;
    public static final int listMiddleRow = R.id.listMiddleRow;
    public static final int listSecondRow = R.id.close;
    public static final int loadingProgress = R.id.loadingProgress;
    public static final int locateId = R.id.locateId;
    public static final int mapFragmentId = R.id.mapFragmentId;
    public static final int messageInput = R.id.messageInput;
    public static final int myBusinessesId = R.id.myBusinessesId;
    public static final int optionalButtonId = R.id.optionalButtonId;
    public static final int pageIndicator = R.id.pageIndicator;
    public static final int phoneText = R.id.phoneText;
    public static final int primaryButtonId = R.id.primaryButtonId;
    public static final int progress = R.id.progress;
    public static final int recyclerArtist = R.id.recyclerArtist;
    public static final int recyclerItems = R.id.recyclerItems;
    public static final int recyclerList = R.id.recyclerList;
    public static final int recyclerPlaylists = R.id.recyclerPlaylists;
    public static final int recyclerView = R.id.recyclerView;
    public static final int rulesId = R.id.rulesId;
    public static final int searchId = R.id.searchId;
    /**
     * Reads R.id.progressButton; the name secondEditorImage exists only in this class.
     */
    public static final int secondEditorImage = R.id.progressButton;
    public static final int secondImage = R.id.secondImage;
    public static final int secondInput = R.id.secondInput;
    public static final int secondListCard = R.id.secondListCard;
    public static final int secondListImage = R.id.secondListImage;
    public static final int secondPicker = R.id.secondPicker;
    public static final int secondText = R.id.secondText;
    public static final int secondaryButtonId = R.id.secondaryButtonId;
    public static final int spinnerDown = R.id.spinnerDown;
    public static final int spinnerUp = R.id.spinnerUp;
    public static final int statsPanel = R.id.statsPanel;
    public static final int subCategoryContainerId = R.id.subCategoryContainerId;
    public static final int submitButton = R.id.submitButton;
    public static final int subtitleText = R.id.subtitleText;
    public static final int supportButton = R.id.supportButton;
    public static final int supportCallId = R.id.supportCallId;
    public static final int tabContainer = R.id.tabContainer;
    public static final int tabLayout = R.id.tabLayout;
    public static final int telegramButton = R.id.telegramButton;
    public static final int text = R.id.text;
    public static final int textFour = R.id.textFour;
    public static final int textListContainer = R.id.textListContainer;
    public static final int textOne = R.id.textOne;
    public static final int textTwo = R.id.textTwo;
    public static final int thirdInput = R.id.thirdInput;
    public static final int thirdPicker = R.id.thirdPicker;
    /**
     * title, titleText and txtTitle are three separate R.id entries, so a handler must test the
     * one its layout uses.
     */
    public static final int title = R.id.title;
    public static final int titleText = R.id.titleText;
    public static final int trailingImage = R.id.trailingImage;
    public static final int trailingText = R.id.trailingText;
    public static final int txtAbout = R.id.txtAbout;
    public static final int txtArtist = R.id.txtArtist;
    public static final int txtButton = R.id.txtButton;
    public static final int txtCaption = R.id.txtCaption;
    public static final int txtComposer = R.id.txtComposer;
    public static final int txtLabel = R.id.txtLabel;
    public static final int txtMessage = R.id.txtMessage;
    public static final int txtPlaylists = R.id.txtPlaylists;
    public static final int txtSettings = R.id.txtSettings;
    public static final int txtTitle = R.id.txtTitle;
    public static final int underline = R.id.underline;
    public static final int viewPager = R.id.viewPager;
    public static final int wrapViewPager = R.id.wrapViewPager;
}
