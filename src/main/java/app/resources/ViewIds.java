package app.resources;

/**
 * Fixed view ids that the adapters compare against View.getId() in their click handlers. Each
 * value must equal the id of the matching view in the inflated layout. If only one side changes,
 * the comparison fails and that click is ignored without any error. The letter-suffixed names have
 * no meaning of their own, so a constant can only be tied to a view by its value.
 */
public final class ViewIds {

    public static final int viewIdA = 2131296637;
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
     * CategoryAdapter looks up its row text by this id and also checks clicks against it, so one
     * value serves both purposes.
     */
    public static final int categoryItemId = 2131296788;
    /**
     * BusinessDetailAdapter checks clicks against this id; a click only reaches the primary
     * listener callback when the view's id equals it.
     */
    public static final int businessShareId = 2131297371;
    /**
     * ImagePagerAdapter finds each page's image view by this id; if it does not match the page
     * layout, the lookup returns null.
     */
    public static final int imageItemId = 2131296851;
    /**
     * BusinessDetailAdapter checks clicks against this id; a click only reaches the secondary
     * listener callback when the view's id equals it.
     */
    public static final int businessCallId = 2131297372;
    public static final int viewIda = 2131296377;
    public static final int viewIda0 = 2131296898;
    /**
     * Both AreaListAdapter and BusinessListAdapter compare clicks against this single id.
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
     * CommentAdapter only forwards a click when the view's id equals this value.
     */
    public static final int commentLikeId = 2131297388;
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
     * BusinessCardAdapter only forwards a root click when the root view's id equals this value.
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
}
