/*
 * Sets up the whole app when the process starts: crash reporting, SDKs, the default event bus,
 * dependency injection, a shop configuration, two OkHttp clients with the Retrofit services built
 * on them, the home theme template, and optional feature modules loaded by class name. onCreate
 * runs these steps in a fixed order. The config must exist before the header interceptor reads its
 * app version and before any service is created, and the network interceptor list must be filled
 * before the member client copies it. A cached cookie string is shared by two interceptors: the
 * request interceptor attaches it, and the member response interceptor reloads it after an auth
 * cookie arrives. Static getters expose the instance and its state to code that has no Context.
 */
package com.torlanix;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.webkit.CookieSyncManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.torlanix.analytics.AnalyticsEventListener;
import com.torlanix.data.ApiLogger;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.Builder;
import com.torlanix.data.ShopConfig;
import com.torlanix.data.aes.AesCipher;
import com.torlanix.data.model.shopapp.home.ShopHomeTemplate;
import com.torlanix.di.component.AppComponentBuilder;
import com.torlanix.feature.ActivityNameProvider;
import com.torlanix.feature.CouponFeature;
import com.torlanix.feature.LoginFeature;
import com.torlanix.feature.ShoppingCartFeature;
import com.torlanix.host.ContentTarget;
import com.torlanix.host.HostApp;
import com.torlanix.module.base.BaseModule;
import com.torlanix.module.base.app.LayoutRenderer;
import com.torlanix.module.base.app.LoginSession;
import com.torlanix.module.base.http.HttpClientFactory;
import com.torlanix.module.base.inject.component.AppComponent;
import com.torlanix.module.base.inject.component.ComponentOwner;
import com.torlanix.module.base.inject.registry.ModuleRegistry;
import com.torlanix.module.base.menu.LoginManager;
import com.torlanix.module.base.menu.MenuCallback;
import com.torlanix.module.base.util.WebViewUtil;
import com.torlanix.navigation.NaviInfoClassifier;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.retrofit.RetrofitLogger;
import com.torlanix.retrofit.ServiceFactory;
import com.torlanix.retrofit.apiservice.Api2Service;
import com.torlanix.retrofit.apiservice.CdnService;
import com.torlanix.retrofit.apiservice.ECouponService;
import com.torlanix.retrofit.apiservice.FacebookApiService;
import com.torlanix.retrofit.apiservice.TrackService;
import com.torlanix.retrofit.apiservice.WebApiService;
import com.torlanix.sidebar.member.SidebarMemberCache;
import com.torlanix.startup.ComponentInitializer;
import com.torlanix.theme.DefaultModuleListener;
import com.torlanix.theme.HomeTemplateManager;
import com.torlanix.theme.ThemeConstants;
import com.torlanix.util.DeviceInfo;
import com.torlanix.util.SessionUtil;

import dagger.android.DispatchingAndroidInjector;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.altbeacon.beacon.BeaconManager;

public class TorlaNixApp extends MultiDexApplication implements HostApp, LayoutRenderer, ComponentOwner {

    /**
     * Assigned at the start of onCreate. getAppResources, getShopData and getHomeTemplateManager
     * dereference it, so they must only be called after onCreate has begun.
     */
    private static TorlaNixApp instance;

    DispatchingAndroidInjector<Activity> activityInjector;

    private ShopConfig shopConfig;

    private OkHttpClient appHttpClient, memberHttpClient;

    /**
     * Starts empty and is reloaded from SessionUtil by refreshCookie. The request interceptor
     * sends it as the Cookie header once it is non-empty.
     */
    private String cookie = "";

    private HomeTemplateManager shopHomeManager;

    /**
     * Holds the Stetho interceptor in debug builds. createMemberInterceptors copies this list, so
     * it must be filled before the member client is built.
     */
    private List<Interceptor> networkInterceptors = new ArrayList<>();
    /**
     * Receives the header interceptor and then the logging interceptor, in that order. Both HTTP
     * clients share this same list.
     */
    private List<Interceptor> appInterceptors = new ArrayList<>();

    /**
     * Created on the first getEventProvider call and reused after that.
     */
    private ContentTarget homeTemplateProvider = null;

    private RetrofitLogger retrofitLogger;

    private LoginFeature loginFeature;
    private CouponFeature couponFeature;
    private ActivityNameProvider promotionFeature;
    private ShoppingCartFeature shoppingCartFeature;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files so that classes kept outside the main dex can be resolved
        // later during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else so that later steps, such as initMenu calling getInstance and
        // the interceptors, can use the static getters.
        instance = this;
        FacebookSdk.sdkInitialize(getApplicationContext());

        Fabric.with(this, new Crashlytics.Builder().disabled(false).build());

        Log.e("ShopApp", "TorlaNixApp/ onCreate()");

        if (AppBuildConfig.DEBUG) {
            // enable stetho to inspect the app
            Stetho.initializeWithDefaults(this);
        }

        // installDefaultEventBus throws if a default bus already exists. That case is logged and
        // startup continues with the existing bus.
        try {
            EventBus.builder().logNoSubscriberMessages(false).installDefaultEventBus();
        } catch (EventBusException ignored) {
            Log.w("ShopApp", "Default instance already exists. ", ignored);
        }

        ComponentInitializer.init();

        // inject Dependencies
        AppComponentBuilder.builder()
                .application(this)
                .build().inject(this);
        // The instance is injected twice: once by the freshly built component and once by the
        // AppComponent singleton.
        AppComponent.getInstance().inject(this);

        // initialize analytics trackers
        com.torlanix.module.base.inject.tracker.AnalyticsTracker.getInstance().setListener(new AnalyticsEventListener());
        ModuleRegistry.getInstance().register(new DefaultModuleListener());

        retrofitLogger = RetrofitLogger.getInstance();

        // The cookie sync manager is created only when the WebView is not reported as modern.
        if (!WebViewUtil.isModernWebView()) {
            CookieSyncManager.createInstance(this);
        }

        // These run before the config is built. The Crashlytics keys therefore use literal values
        // rather than reading the config.
        installHttpCache();
        initReserved();
        initCrashlyticsUser();
        setCrashlyticsKeys();

        // initialize ShopConfig
        shopConfig = new Builder(7107)
                .webApiServer("webapi.shopsite.example")
                .appDomainServer(ServerConfig.getAppDomain())
                .api2Server("api2.shopsite.example")
                .cdnServer("webapi.shopsite.example")
                .ecouponServer("ecoupon.shopsite.example")
                .websiteDomain(ServerConfig.getWebsiteDomain())
                .trackDomain("track.shoptrack.example")
                .aesCipher(new AesCipher(AppBuildConfig.AES_KEY, AppBuildConfig.AES_IV, AppBuildConfig.AES_SALT))
                .logger(new ApiLogger(Log.DEBUG))
                .appVer("2.27.8")
                .enableDataDroidLog(AppBuildConfig.ENABLE_DATA_DROID_LOG | false)
                .enableSSL(!AppBuildConfig.SSL_DISABLED)
                .isOverrideHostNameVerify(AppBuildConfig.OVERRIDE_HOST_VERIFY)
                .locationMemberModule(AppBuildConfig.LOCATION_MEMBER_MODULES.containsKey("LocationMember"))
                .isDebug(false)
                .build();

        // Publishes the config to ApiPaths. Its gson instance is also used by getHomeTemplate to
        // parse the theme.
        ApiPaths.setConfig(this.shopConfig);

        // Adds a User-Agent of the form "appVer <version> <system info>" to every request. If both
        // the cached and the stored cookie are empty, no Cookie header is sent. If only the cached
        // field is empty, for example the store holds "a=1", refreshCookie loads it and "Cookie:
        // a=1" is sent. A non-empty field is sent as it is, without re-reading the store.
        appInterceptors.add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request request;

                String userAgent = DeviceInfo.getSystemInfo(TorlaNixApp.this);
                if (TorlaNixApp.this.cookie.isEmpty() && SessionUtil.getCookie(TorlaNixApp.this).isEmpty()) {
                    request = original.newBuilder()
                            .addHeader("User-Agent", "appVer " + shopConfig.appVersion + " " + userAgent)
                            .method(original.method(), original.body())
                            .build();
                } else {
                    if (TorlaNixApp.this.cookie.isEmpty()) {
                        refreshCookie();
                    }

                    request = original.newBuilder()
                            .addHeader("User-Agent", "appVer " + shopConfig.appVersion + " " + userAgent)
                            .addHeader("Cookie", TorlaNixApp.this.cookie)
                            .method(original.method(), original.body())
                            .build();
                }

                return chain.proceed(request);
            }
        });

        // Routes OkHttp log lines into RetrofitLogger, one line per message. BODY logs full
        // request and response bodies in debug builds, while BASIC logs only the request and
        // response lines.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                retrofitLogger.log(message + "\n");
            }
        });

        httpLoggingInterceptor.setLevel(AppBuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC);
        appInterceptors.add(httpLoggingInterceptor);

        // Loaded before the clients are built. initMenu later depends on loginFeature through
        // getMenuProvider.
        initLoginFeature();
        initTracking();

        if (AppBuildConfig.DEBUG) {
            networkInterceptors.add(new StethoInterceptor());
        }
        // The general client. Every service except the member service is built on it.
        appHttpClient = HttpClientFactory.create(shopConfig, appInterceptors, networkInterceptors);

        BaseModule.init(this, R.drawable.bg_default);

        // create services
        TrackService trackService = ServiceFactory.createTrackService(shopConfig, appHttpClient);
        WebApiService webApiService = ServiceFactory.createWebApiService(shopConfig, appHttpClient);
        Api2Service api2Service = ServiceFactory.createApi2Service(shopConfig, appHttpClient);
        ECouponService eCouponService = ServiceFactory.createECouponService(shopConfig, appHttpClient);
        CdnService cdnService = ServiceFactory.createCdnService(shopConfig, appHttpClient);
        FacebookApiService facebookApiService = ServiceFactory.createFacebookApiService(appHttpClient);

        // The member client reuses appInterceptors but gets its own list: a copy of
        // networkInterceptors plus the auth cookie extractor.
        memberHttpClient = HttpClientFactory.create(shopConfig, appInterceptors, createMemberInterceptors());

        // The member service is the only one bound to the member client, so only its responses
        // pass through the auth extraction.
        TorlaNixApiClient.init(webApiService, api2Service, eCouponService, trackService, cdnService, facebookApiService, ServiceFactory.createMemberService(shopConfig, memberHttpClient));
        shopHomeManager = new HomeTemplateManager();
        // Loads any persisted cookie so the first request carries it. The template manager is
        // created just before this because the theme step below reads it through
        // getHomeTemplateManager.
        refreshCookie();

        // Set Theme Template
        getHomeTemplateManager().setTemplate(getHomeTemplate());

        // Runs after initLoginFeature. If the login module failed to load, the menu is registered
        // with a null session. The other feature loaders follow and each may leave its field null.
        initMenu();
        initCouponFeature();
        initPromotionFeature();
        initShoppingCartFeature();
    }

    /**
     * Instantiates the module by name with its no-argument constructor. If the class is absent,
     * cannot be created, or fails the cast, the exception is logged and loginFeature stays null.
     */
    private void initLoginFeature() {
        try {
            loginFeature = (LoginFeature) Class.forName("com.torlanix.module.login.LoginModule").newInstance();
        } catch (Exception e) {
            Log.w("ShopApp", "Cannot find login feature", e);
        }
    }
    /**
     * Same pattern as initLoginFeature. On any failure couponFeature stays null and
     * getCouponFeature returns null.
     */
    private void initCouponFeature() {
        try {
            couponFeature = (CouponFeature) Class.forName("com.torlanix.module.coupon.CouponModule").newInstance();
        } catch (Exception e) {
            Log.w("ShopApp", "Cannot find coupon feature", e);
        }
    }
    /**
     * Same pattern. A failure leaves promotionFeature null.
     */
    private void initPromotionFeature() {
        try {
            promotionFeature = (ActivityNameProvider) Class.forName("com.torlanix.module.promotion.PromotionFeature").newInstance();
        } catch (Exception e) {
            Log.w("ShopApp", "Cannot find promotion feature", e);
        }
    }
    /**
     * Same pattern. A failure leaves shoppingCartFeature null.
     */
    private void initShoppingCartFeature() {
        try {
            shoppingCartFeature = (ShoppingCartFeature) Class.forName("com.torlanix.module.shoppingcart.ShoppingCartEntry").newInstance();
        } catch (Exception e) {
            Log.w("ShopApp", "Cannot find shoppinCart feature", e);
        }
    }

    private void initMenu() {
        MenuCallback loginCallback = new MenuCallback() {};
        // Registers the login session, which may be null, with a callback that overrides nothing.
        LoginManager.register(TorlaNixApp.getInstance().getMenuProvider(), loginCallback);
    }

    public ShopHomeTemplate getHomeTemplate() {
        // Gson returns null for null input, so if readThemeJson fails this yields a null template.
        return ApiPaths.gson.fromJson(readThemeJson(), ShopHomeTemplate.class);
    }

    /**
     * Picks theme_json when the configured theme equals the default constant, and theme_json_old
     * otherwise. The bytes are read into a buffer sized by available() and decoded with the
     * platform default charset. Returns null if an IOException is thrown.
     */
    private String readThemeJson() {
        InputStream inputStream;
        if (AppConfig.getThemeName().equals(ThemeConstants.DEFAULT)) {
            inputStream = getResources().openRawResource(R.raw.theme_json);
        } else {
            inputStream = getResources().openRawResource(R.raw.theme_json_old);
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        String theme = null;
        try {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            outputStream.write(buffer);
            outputStream.close();
            inputStream.close();

            theme = outputStream.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return theme;
    }

    /**
     * Builds the interceptor list for the member client. It copies the current network
     * interceptors and then appends a response interceptor that captures the auth token.
     */
    private List<Interceptor> createMemberInterceptors() {
        List<Interceptor> memberInterceptors = new ArrayList<>();
        memberInterceptors.addAll(networkInterceptors);

        memberInterceptors.add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The request is sent unchanged. Only the response headers are inspected, and the
                // response is returned as it is.
                Response originalResponse = chain.proceed(chain.request());
                //Extract auth from cookie and save
                if (!originalResponse.headers("Set-Cookie").isEmpty()) {
                    // Only the first Set-Cookie header containing "auth" is parsed. If that header
                    // holds "auth_time=1" but no cookie named exactly "auth", the outer break
                    // still ends the scan and no token is stored.
                    for (String header : originalResponse.headers("Set-Cookie")) {
                        if (header.contains("auth")) {
                            for (HttpCookie cookie : HttpCookie.parse(header)) {
                                if (cookie.getName().equals("auth")) {
                                    // The token is persisted first, then the cached cookie is
                                    // reloaded from SessionUtil, then the config and CDN service
                                    // are updated. In this way the next request's Cookie header
                                    // and the CDN service both reflect the new login.
                                    AuthTokenManager.getInstance(TorlaNixApp.this).setAuthToken(cookie.getValue());
                                    refreshCookie();
                                    updateAuthToken(cookie.getValue());
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                return originalResponse;
            }
        });

        return memberInterceptors;
    }

    public boolean isLoggedIn() {
        return SessionUtil.isLoggedIn(this);
    }

    @Override
    public void refreshCookie() {
        cookie = SessionUtil.getCookie(this);
    }

    /**
     * Writes the token into the shared config and then rebuilds the CDN service from that updated
     * config on appHttpClient.
     */
    public void updateAuthToken(String authToken) {
        getShopData().setAuthToken(authToken);
        TorlaNixApiClient.setCdnService(ServiceFactory.createCdnService(getShopData(), appHttpClient));
    }

    /**
     * A member card id of -1 means none, so the user identifier is left unset. The
     * SidebarMemberCache instance is created and discarded, so only its constructor's effects
     * matter here.
     */
    private void initCrashlyticsUser() {
        UserIdProvider userIdProvider = new UserIdProvider();
        new SidebarMemberCache(this);

        if (userIdProvider.getMemberCardId() != -1) {
            Crashlytics.setUserIdentifier("MemberCardId:" + userIdProvider.getMemberCardId());
        }
    }

    private void initTracking() {
        com.torlanix.analytics.AnalyticsTracker.initialize(this);
    }

    /**
     * Records the shop id and server host names as Crashlytics keys so they appear on crash
     * reports.
     */
    private void setCrashlyticsKeys() {
        Crashlytics.getInstance().core.setInt("BuildConfig.SHOP_ID", 7107);
        Crashlytics.getInstance().core.setString("BuildConfig.API_SERVER_HOST_NAME", "webapi.shopsite.example");
        Crashlytics.getInstance().core.setString("BuildConfig.API2_SERVER_HOST_NAME", "api2.shopsite.example");
        Crashlytics.getInstance().core.setString("BuildConfig.CDN_SERVER_HOST_NAME", "webapi.shopsite.example");
        Crashlytics.getInstance().core.setString("BuildConfig.ECOUPON_SERVER_HOST_NAME", "ecoupon.shopsite.example");
        Crashlytics.getInstance().core.setString("BuildConfig.WEB_SERVER_HOST_NAME", "tw.shopsite.example");
    }

    /**
     * Installs the platform HttpResponseCache by reflection in cache/http, with a limit of 50 MiB
     * (52,428,800 bytes). Any failure, including a missing class, is logged at verbose level and
     * startup continues.
     */
    private void installHttpCache() {
        File httpCacheDir = new File(getCacheDir(), "http");
        try {
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, 50L * 1024 * 1024);
        } catch (Exception e) {
            Log.v("ShopApp", "android.net.http.HttpResponseCache not available, probably because we're running on a pre-ICS version of Android. Using com.integralblue.httpresponsecache.HttpHttpResponseCache.");
        }
    }

    // Intentionally empty
    private void initReserved() {

    }

    /**
     * Returns the instance typed as a Context. This is null until onCreate has run.
     */
    public static Context getAppContext() {
        return instance;
    }

    public static TorlaNixApp getInstance() {
        return instance;
    }

    public static AppComponent getComponent() {
        return AppComponent.getInstance();
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    /**
     * Returns the config built in onCreate. updateAuthToken mutates this same object.
     */
    public static ShopConfig getShopData() {
        return instance.shopConfig;
    }

    @Override
    public String getAppName() {
        return "ShopApp";
    }

    @Override
    public Context getHostContext() {
        // Delegates to the static getters so that host callers and static callers see the same
        // objects.
        return TorlaNixApp.getAppContext();
    }

    @Override
    public Resources getHostResources() {
        return TorlaNixApp.getAppResources();
    }

    @Override
    public ShopConfig getHostShopData() {
        return TorlaNixApp.getShopData();
    }

    @Override
    public Drawable getLogoDrawable() {
        return getResources().getDrawable(R.drawable.logo_nav);
    }

    /**
     * Returns the library's per-application beacon manager on each call.
     */
    public BeaconManager getBeaconManager() {
        return BeaconManager.getInstanceForApplication(this);
    }

    /**
     * The first call creates a NaviInfoClassifier, and later calls return that same instance.
     */
    @Override
    public ContentTarget getEventProvider() {
        if (homeTemplateProvider == null) {
            homeTemplateProvider = new NaviInfoClassifier();
        }
        return homeTemplateProvider;
    }

    public static HomeTemplateManager getHomeTemplateManager() {
        return instance.shopHomeManager;
    }

    /**
     * Replaces the manager with a new one instead of changing the current one. Code that kept a
     * reference to the previous manager still sees the old template.
     */
    public static void setHomeTemplate(ShopHomeTemplate template) {
        HomeTemplateManager homeTemplateManager = new HomeTemplateManager();
        homeTemplateManager.setTemplate(template);
        instance.shopHomeManager = homeTemplateManager;
    }

    public CouponFeature getCouponFeature() {
        return couponFeature;
    }

    public LoginSession getMenuProvider() {
        // Returns null when the login module did not load; otherwise it returns the module's
        // session.
        return loginFeature == null ? null : loginFeature.getLoginSession();
    }

    public LoginFeature getLoginFeature() { return loginFeature; }

    public ActivityNameProvider getPromotionFeature() {
        return promotionFeature;
    }

    public ShoppingCartFeature getShoppingCartFeature() { return shoppingCartFeature; }

}
