/*
 * Builds the coupon feature's object graph in the style of Dagger-generated code. A root component
 * holds memoized providers for shared services. Six builder and implementation pairs produce
 * per-screen subcomponents that push views and presenters into fragments and activities. Control
 * runs from builder() to Builder.build(), which creates the root and runs initialize; the root's
 * component methods then return fresh inner builders. Each inner builder's build() validates its
 * inputs and creates an implementation whose inject or setView method fills the target screen.
 * Because the inner classes are non-static, every subcomponent reads the root's provider fields,
 * so one root's shared services are reused by all screens built from it.
 */
package com.torlanix.module.coupon.di;

import android.app.Activity;
import android.content.Context;

import com.torlanix.Config;
import com.torlanix.UserIdProvider;
import com.torlanix.error.handler.ErrorHandler;
import com.torlanix.module.base.app.LoginSession;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.coupon.service.CartService;
import com.torlanix.module.coupon.service.CouponAnalytics;
import com.torlanix.module.coupon.service.CouponMsgManager;
import com.torlanix.module.coupon.service.CouponRepository;
import com.torlanix.module.coupon.service.CouponRepositoryFactory;
import com.torlanix.module.coupon.service.CouponService;
import com.torlanix.module.coupon.service.CouponService2;
import com.torlanix.module.coupon.service.CouponServiceImplFactory;
import com.torlanix.module.coupon.service.UserService;
import com.torlanix.module.coupon.service.UserServiceFactory;
import com.torlanix.module.coupon.ui.header.CouponListHeaderPresenter;
import com.torlanix.module.coupon.ui.header.CouponListHeaderView;
import com.torlanix.module.coupon.ui.detail.DetailComponent;
import com.torlanix.module.coupon.ui.detail.DetailContract;
import com.torlanix.module.coupon.ui.detail.DetailFragment;
import com.torlanix.module.coupon.ui.detail.DetailFragmentInjector;
import com.torlanix.module.coupon.ui.detail.DetailModule;
import com.torlanix.module.coupon.ui.detail.DetailPresenter;
import com.torlanix.module.coupon.ui.detail.DetailPresenterFactory;
import com.torlanix.module.coupon.ui.detail.DetailView;
import com.torlanix.module.coupon.ui.detail.DetailViewFactory;
import com.torlanix.module.coupon.ui.history.CouponHistoryContract;
import com.torlanix.module.coupon.ui.history.CouponHistoryFragment;
import com.torlanix.module.coupon.ui.history.CouponHistoryFragmentInjector;
import com.torlanix.module.coupon.ui.history.CouponHistoryPresenter;
import com.torlanix.module.coupon.ui.history.CouponHistoryView;
import com.torlanix.module.coupon.ui.history.CouponHistoryViewFactory;
import com.torlanix.module.coupon.ui.list.CouponListComponent;
import com.torlanix.module.coupon.ui.list.CouponListFragment;
import com.torlanix.module.coupon.ui.list.CouponListFragmentFieldSetter;
import com.torlanix.module.coupon.ui.list.CouponListHeaderViewFactory;
import com.torlanix.module.coupon.ui.list.CouponListPresenter;
import com.torlanix.module.coupon.ui.list.CouponListView;
import com.torlanix.module.coupon.ui.list.CouponListViewFactory;
import com.torlanix.module.coupon.ui.my.CouponListPresenterFactory;
import com.torlanix.module.coupon.ui.my.CouponViewFactory;
import com.torlanix.module.coupon.ui.my.MyCouponActivity;
import com.torlanix.module.coupon.ui.my.MyCouponActivityInjector;
import com.torlanix.module.coupon.ui.my.MyCouponComponent;
import com.torlanix.module.coupon.ui.my.MyCouponPresenterFactory;
import com.torlanix.module.coupon.ui.my.MyCouponView;
import com.torlanix.module.coupon.ui.use.offline.CouponOfflineUseActivity;
import com.torlanix.module.coupon.ui.use.offline.CouponOfflineUseActivityInjector;
import com.torlanix.module.coupon.ui.use.offline.CouponOfflineUseComponent;
import com.torlanix.module.coupon.ui.use.offline.CouponOfflineUseModule;
import com.torlanix.module.coupon.ui.use.offline.CouponOfflineUsePresenter;
import com.torlanix.module.coupon.ui.use.offline.CouponOfflineUseView;
import com.torlanix.module.coupon.ui.use.offline.CouponOfflineUseViewFactory;
import com.torlanix.module.coupon.ui.use.online.CouponOnlineUseActivity;
import com.torlanix.module.coupon.ui.use.online.CouponOnlineUseActivityInjector;
import com.torlanix.module.coupon.ui.use.online.CouponOnlineUseComponent;
import com.torlanix.module.coupon.ui.use.online.CouponOnlineUseModule_ProvideCartServiceFactory;
import com.torlanix.module.coupon.ui.use.online.CouponOnlineUseModule_ProvideCouponViewFactory;
import com.torlanix.module.coupon.ui.use.online.CouponOnlineUseModule_ProvideMsgViewFactory;
import com.torlanix.module.coupon.ui.use.online.OnlineUsePresenter;
import com.torlanix.module.coupon.ui.use.online.OnlineUseView;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * The constructor is private, so the only way to get an instance is builder() followed by build().
 */
public final class DaggerCouponComponent implements CouponComponent {
  /**
   * The thirteen provider fields below are each assigned once in initialize and not reassigned.
   * The inner subcomponent classes read them directly, which is how per-screen graphs reuse the
   * root's shared instances.
   */
  private Provider<CouponAnalytics> couponServiceProvider;

  private Provider<String> apiUrlProvider;

  private Provider<Context> contextProvider;

  private Provider<Config> apiServiceProvider;

  private Provider<Integer> pageSizeProvider;

  private Provider<CouponMsgManager> detailProvider;

  private Provider<CouponService2> couponServiceImplProvider;

  private Provider<LoginSession> commonDataProvider;

  private Provider<UserService> userServiceProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<CouponService> couponAdapterProvider;

  private Provider<UserIdProvider> retrofitProvider;

  private Provider<CouponRepository> couponRepositoryProvider;

  /**
   * Runs initialize at once, so every provider field is set before Builder.build can return the
   * component and before any subcomponent builder can exist.
   */
  private DaggerCouponComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new Builder on every call with nothing cached. Two builder().build() chains
   * therefore give two independent graphs, each with its own memoized instances.
   */
  public static Builder2 builder() {
    return new Builder();
  }

  /**
   * Order matters here because each factory receives the current value of a provider field. A
   * provider must be assigned before any line that passes it along: couponRepositoryProvider
   * follows apiUrlProvider, and swapping them would hand CouponRepositoryFactory a null provider.
   * DoubleCheck makes the value on the first get() and returns that same object afterwards, so
   * wrapped providers give one instance per root component.
   */
  private void initialize(final Builder builder) {
    // Every factory that reads builder.couponProvidesModule relies on Builder.build having
    // replaced a null module with a default one.
    this.detailProvider =
        DoubleCheck.provider(CouponServiceFactory.create(builder.couponProvidesModule));
    this.couponServiceProvider =
        DoubleCheck.provider(CouponCallbackFactory.create(builder.couponProvidesModule));
    this.contextProvider =
        DoubleCheck.provider(ContextFactory.create(builder.couponProvidesModule));
    this.pageSizeProvider =
        DoubleCheck.provider(VersionCodeFactory.create(builder.couponProvidesModule));
    this.apiUrlProvider =
        DoubleCheck.provider(VersionNameFactory.create(builder.couponProvidesModule));
    // This provider is not wrapped in DoubleCheck, so this component does not memoize the
    // repository; each get() yields whatever CouponRepositoryFactory supplies. Its only consumer
    // in this file is the memoized couponServiceImplProvider.
    this.couponRepositoryProvider =
        CouponRepositoryFactory.create(apiUrlProvider);
    this.retrofitProvider =
        DoubleCheck.provider(EventHelperFactory.create(builder.couponProvidesModule));
    this.apiServiceProvider =
        DoubleCheck.provider(ConfigFactory.create(builder.couponProvidesModule));
    // Depends on contextProvider, so it must come after the context line. Both draw on the same
    // memoized provider, so the handler and the service below see one Context object.
    this.errorHandlerProvider =
        DoubleCheck.provider(
            HttpClientFactory.create(builder.couponProvidesModule, contextProvider));
    // All six providers it needs are assigned above. Because it is memoized, every subcomponent
    // call to couponServiceImplProvider.get() returns the same CouponService2 for the life of this
    // root.
    this.couponServiceImplProvider =
        DoubleCheck.provider(
            CouponServiceImplFactory.create(
                contextProvider,
                pageSizeProvider,
                couponRepositoryProvider,
                retrofitProvider,
                apiServiceProvider,
                errorHandlerProvider));
    this.commonDataProvider =
        DoubleCheck.provider(BaseModuleFactory.create(builder.couponProvidesModule));
    // Built only from contextProvider, unlike its neighbours, which read the provides module.
    this.userServiceProvider = DoubleCheck.provider(UserServiceFactory.create(contextProvider));
    this.couponAdapterProvider =
        DoubleCheck.provider(CouponStorageFactory.create(builder.couponProvidesModule));
  }

  /**
   * Each call returns a new, empty builder. The builders are inner classes, so the subcomponents
   * they build can read this root's providers.
   */
  @Override
  public DetailComponent.Builder2 detailComponent() {
    return new DetailBuilder();
  }

  @Override
  public CouponListComponent.CouponListComponentBuilder listComponent() {
    return new ListBuilder();
  }

  @Override
  public MyCouponComponent.Builder2 myCouponComponent() {
    return new MyCouponBuilder();
  }

  @Override
  public CouponOfflineUseComponent.CouponOfflineUseComponentBuilder offlineUseComponent() {
    return new OfflineUseBuilder();
  }

  @Override
  public CouponOnlineUseComponent.CouponOnlineUseComponentBuilder onlineUseComponent() {
    return new OnlineUseBuilder();
  }

  /**
   * The returned HistoryBuilder is typed as CouponHistoryContract.Presenter; its build() produces
   * the CouponHistoryContract that performs injection.
   */
  @Override
  public CouponHistoryContract.Presenter historyComponent() {
    return new HistoryBuilder();
  }

  /**
   * Static because it needs no outer instance; it creates the outer instance itself.
   */
  private static final class Builder implements Builder2 {
    private CouponProvidesModule couponProvidesModule;

    @Override
    public CouponComponent build() {
      // The provides module is optional and falls back to a default instance
      if (couponProvidesModule == null) {
        this.couponProvidesModule = new CouponProvidesModule();
      }
      // Builder has no method that assigns couponProvidesModule, so build() always supplies the
      // default instance before handing itself to the constructor.
      return new DaggerCouponComponent(this);
    }
  }

  /**
   * Per-screen graph for the coupon list fragment. Views are memoized per instance of this class,
   * while both presenters are made with new on every inject call.
   */
  private final class ListBuilderImpl implements CouponListComponent {
    private Provider<Activity> activityProvider;

    private Boolean refreshEnabled;

    private Provider<CouponListHeaderView> headerViewProvider;

    private Provider<CouponListView.CouponListListener> listenerProvider;

    private Provider<CouponListView> listViewProvider;

    private SubscriptionHolder retrofitModule;

    private CompositeDisposable disposable;

    private ListBuilderImpl(ListBuilder builder) {
      initialize(builder);
    }

    /**
     * Copies the builder's values at construction, so changing the ListBuilder later does not
     * affect this component. InstanceFactory wraps a fixed object as a provider so it can feed the
     * view factories.
     */
    private void initialize(final ListBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // Memoized so that the header view given to the fragment and the one given to
      // CouponListHeaderPresenter are the same object. Without DoubleCheck, each get() would go
      // back to the factory.
      this.headerViewProvider =
          DoubleCheck.provider(
              CouponListHeaderViewFactory.create(activityProvider, detailProvider));
      this.retrofitModule = builder.retrofitModule;
      // Already checked non-null by ListBuilder.build; it is passed to each new
      // CouponListHeaderPresenter.
      this.refreshEnabled = builder.refreshEnabled;
      this.listenerProvider = InstanceFactory.create(builder.listener);
      this.listViewProvider =
          DoubleCheck.provider(
              CouponListViewFactory.create(
                  activityProvider, detailProvider, couponServiceProvider, listenerProvider));
      this.disposable = builder.disposable;
    }

    @Override
    public void inject(CouponListFragment fragment) {
      injectCouponListFragment(fragment);
    }

    /**
     * Sets fields in a fixed order: header view, header presenter, list view, list presenter, then
     * the coupon service. Injecting the same fragment twice reuses both memoized views but passes
     * two new presenter objects to the setters.
     */
    private CouponListFragment injectCouponListFragment(CouponListFragment instance) {
      CouponListFragmentFieldSetter.setHeaderView(instance, headerViewProvider.get());
      CouponListFragmentFieldSetter.setHeaderPresenter(
          instance,
          new CouponListHeaderPresenter(
              couponServiceImplProvider.get(),
              commonDataProvider.get(),
              headerViewProvider.get(),
              retrofitModule,
              refreshEnabled,
              userServiceProvider.get()));
      CouponListFragmentFieldSetter.setListView(instance, listViewProvider.get());
      // The list presenter shares the builder's CompositeDisposable and gets the same memoized
      // CouponService2 and LoginSession as the header presenter made just above.
      CouponListFragmentFieldSetter.setListPresenter(
          instance,
          new CouponListPresenter(
              contextProvider.get(),
              couponServiceImplProvider.get(),
              listViewProvider.get(),
              disposable,
              commonDataProvider.get(),
              userServiceProvider.get()));
      // Comes from the root's memoized couponAdapterProvider, so every list screen built from one
      // root receives the same CouponService.
      CouponListFragmentFieldSetter.setCouponService(instance, couponAdapterProvider.get());
      return instance;
    }
  }

  /**
   * Unlike the list graph, both the view and the presenter are memoized here, so repeated inject
   * calls give the fragment the same pair.
   */
  private final class DetailBuilderImpl
      implements com.torlanix.module.coupon.ui.detail.DetailComponent {
    private Provider<Activity> activityProvider;

    private Provider<Integer> couponIdProvider;

    private Provider<DetailContract.MenuDelegate> menuDelegateProvider;

    private Provider<String> fromProvider;

    private Provider<DetailPresenter> detailPresenterProvider;

    private Provider<DetailView> detailViewProvider;

    private DetailBuilderImpl(DetailBuilder builder) {
      initialize(builder);
    }

    /**
     * detailViewProvider is assigned before detailPresenterProvider because the presenter factory
     * receives it, so the presenter works with the same memoized view that is injected into the
     * fragment. couponId is already boxed and non-null, because build() rejected null.
     */
    private void initialize(final DetailBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.menuDelegateProvider = InstanceFactory.create(builder.menuDelegate);
      this.detailViewProvider =
          DoubleCheck.provider(
              DetailViewFactory.create(
                  builder.detailModule,
                  activityProvider,
                  menuDelegateProvider,
                  detailProvider,
                  couponServiceProvider));
      this.couponIdProvider = InstanceFactory.create(builder.couponId);
      this.fromProvider = InstanceFactory.create(builder.from);
      this.detailPresenterProvider =
          DoubleCheck.provider(
              DetailPresenterFactory.create(
                  builder.detailModule,
                  detailViewProvider,
                  couponServiceImplProvider,
                  commonDataProvider,
                  couponIdProvider,
                  fromProvider));
    }

    @Override
    public void inject(DetailFragment fragment) {
      injectDetailFragment(fragment);
    }

    /**
     * The view goes in first, then the presenter. Both gets return memoized objects, so the order
     * does not change which instances the fragment holds.
     */
    private DetailFragment injectDetailFragment(DetailFragment instance) {
      DetailFragmentInjector.injectView(instance, detailViewProvider.get());
      DetailFragmentInjector.injectPresenter(instance, detailPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Injects an activity with two view and presenter pairs. The header-style view comes from
   * CouponListPresenterFactory. The CouponListHeaderPresenter is the same class the list fragment
   * uses, fed here with this component's subscriptions and refreshEnabled.
   */
  private final class MyCouponBuilderImpl implements MyCouponComponent {
    private Provider<Activity> activityProvider;

    private Boolean refreshEnabled;

    private Provider<CouponListHeaderView> headerViewProvider;

    private SubscriptionHolder subscriptions;

    private Provider<MyCouponView> myCouponViewProvider;

    private CompositeDisposable disposable;

    private MyCouponBuilderImpl(MyCouponBuilder builder) {
      initialize(builder);
    }

    private void initialize(final MyCouponBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.headerViewProvider =
          DoubleCheck.provider(
              CouponListPresenterFactory.create(activityProvider, detailProvider));
      this.subscriptions = builder.subscriptions;
      this.refreshEnabled = builder.refreshEnabled;
      this.myCouponViewProvider =
          DoubleCheck.provider(CouponViewFactory.create(activityProvider, couponServiceProvider));
      this.disposable = builder.disposable;
    }

    @Override
    public void inject(MyCouponActivity activity) {
      injectMyCouponActivity(activity);
    }

    /**
     * myCouponViewProvider.get() is called for the presenter and again for the view setter, and
     * memoization makes both the same object. MyCouponPresenterFactory.create runs on every
     * injection, so this component does not memoize that presenter.
     */
    private MyCouponActivity injectMyCouponActivity(MyCouponActivity instance) {
      MyCouponActivityInjector.setCouponListView(instance, headerViewProvider.get());
      MyCouponActivityInjector.setCouponListPresenter(
          instance,
          new CouponListHeaderPresenter(
              couponServiceImplProvider.get(),
              commonDataProvider.get(),
              headerViewProvider.get(),
              subscriptions,
              refreshEnabled,
              userServiceProvider.get()));
      MyCouponActivityInjector.setMyCouponPresenter(
          instance,
          MyCouponPresenterFactory.create(
              couponServiceImplProvider.get(), myCouponViewProvider.get(), disposable));
      MyCouponActivityInjector.setMyCouponView(instance, myCouponViewProvider.get());
      return instance;
    }
  }

  /**
   * Only the view is memoized; the presenter is built again on each inject.
   */
  private final class OfflineUseBuilderImpl implements CouponOfflineUseComponent {
    private Provider<CouponOfflineUseModule> moduleProvider;

    private Provider<Activity> activityProvider;

    private Integer couponId;

    private Provider<CouponOfflineUseView> viewProvider;

    private SubscriptionHolder subscriptions;

    private Provider<String> fromProvider;

    private OfflineUseBuilderImpl(OfflineUseBuilder builder) {
      initialize(builder);
    }

    /**
     * activityProvider, moduleProvider and fromProvider must be assigned before viewProvider,
     * since the view factory receives them. couponId and subscriptions stay plain fields because
     * only the presenter constructor uses them.
     */
    private void initialize(final OfflineUseBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.moduleProvider = InstanceFactory.create(builder.module);
      this.fromProvider = InstanceFactory.create(builder.from);
      this.viewProvider =
          DoubleCheck.provider(
              CouponOfflineUseViewFactory.create(
                  activityProvider, moduleProvider, fromProvider));
      this.subscriptions = builder.subscriptions;
      this.couponId = builder.couponId;
    }

    @Override
    public void inject(CouponOfflineUseActivity activity) {
      injectCouponOfflineUseActivity(activity);
    }

    /**
     * The presenter is injected before the view, the reverse of most injectors here. Because
     * viewProvider is memoized, both still receive one view object whatever the order.
     */
    private CouponOfflineUseActivity injectCouponOfflineUseActivity(
        CouponOfflineUseActivity instance) {
      CouponOfflineUseActivityInjector.injectPresenter(
          instance,
          new CouponOfflineUsePresenter(
              viewProvider.get(), couponServiceImplProvider.get(), subscriptions, couponId));
      CouponOfflineUseActivityInjector.injectView(instance, viewProvider.get());
      return instance;
    }
  }

  /**
   * Holds the activity twice: wrapped in activityProvider for the view factories, and as a plain
   * field for OnlineUsePresenter, which takes it directly.
   */
  private final class OnlineUseBuilderImpl implements CouponOnlineUseComponent {
    private Provider<Activity> activityProvider;

    private Provider<CouponListHeaderView> msgViewProvider;

    private Activity activity;

    private SubscriptionHolder subscriptions;

    private OnlineUsePresenter.RefreshCallback finishListener;

    private Provider<CartService> cartServiceProvider;

    private Boolean showFooter;

    private Provider<OnlineUseView> onlineUseViewProvider;

    private OnlineUseBuilderImpl(OnlineUseBuilder builder) {
      initialize(builder);
    }

    private void initialize(final OnlineUseBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.msgViewProvider =
          DoubleCheck.provider(
              CouponOnlineUseModule_ProvideMsgViewFactory.create(
                  activityProvider, detailProvider));
      this.subscriptions = builder.subscriptions;
      this.showFooter = builder.showFooter;
      this.onlineUseViewProvider =
          DoubleCheck.provider(
              CouponOnlineUseModule_ProvideCouponViewFactory.create(
                  activityProvider, couponServiceProvider));
      this.activity = builder.activity;
      // The cart service factory takes no arguments. Wrapping it in DoubleCheck gives one
      // CartService per online-use component, not one per root.
      this.cartServiceProvider =
          DoubleCheck.provider(CouponOnlineUseModule_ProvideCartServiceFactory.create());
      this.finishListener = builder.finishListener;
    }

    @Override
    public void inject(CouponOnlineUseActivity activity) {
      injectCouponOnlineUseActivity(activity);
    }

    /**
     * Injects two view and presenter pairs. The first reuses CouponListHeaderPresenter with
     * msgViewProvider's view and passes showFooter where the list and MyCoupon graphs pass
     * refreshEnabled. The second pairs onlineUseViewProvider's view with an OnlineUsePresenter.
     * Both presenters receive the same subscriptions holder and the root's shared coupon service.
     */
    private CouponOnlineUseActivity injectCouponOnlineUseActivity(
        CouponOnlineUseActivity instance) {
      CouponOnlineUseActivityInjector.injectCouponView(instance, msgViewProvider.get());
      CouponOnlineUseActivityInjector.injectPresenter(
          instance,
          new CouponListHeaderPresenter(
              couponServiceImplProvider.get(),
              commonDataProvider.get(),
              msgViewProvider.get(),
              subscriptions,
              showFooter,
              userServiceProvider.get()));
      CouponOnlineUseActivityInjector.injectFooterView(instance, onlineUseViewProvider.get());
      CouponOnlineUseActivityInjector.injectFooterPresenter(
          instance,
          new OnlineUsePresenter(
              contextProvider.get(),
              activity,
              onlineUseViewProvider.get(),
              couponServiceImplProvider.get(),
              cartServiceProvider.get(),
              subscriptions,
              finishListener));
      return instance;
    }
  }

  /**
   * Implementation for the history screen. Its setView method injects into a
   * CouponHistoryFragment, while the HistoryBuilder method of the same name records the refreshed
   * listener.
   */
  private final class HistoryBuilderImpl implements CouponHistoryContract {
    private Provider<Activity> activityProvider;

    private SubscriptionHolder apiClient;

    private Provider<CouponHistoryView> viewProvider;

    private Provider<CouponHistoryView.RefreshedListener> listenerProvider;

    private HistoryBuilderImpl(HistoryBuilder builder) {
      initialize(builder);
    }

    /**
     * listenerProvider is assigned before viewProvider because the view factory consumes it.
     */
    private void initialize(final HistoryBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.listenerProvider = InstanceFactory.create(builder.refreshedListener);
      this.viewProvider =
          DoubleCheck.provider(
              CouponHistoryViewFactory.create(activityProvider, listenerProvider));
      this.apiClient = builder.apiClient;
    }

    @Override
    public void setView(CouponHistoryFragment view) {
      injectCouponHistoryFragment(view);
    }

    /**
     * The presenter receives viewProvider.get(), which returns the memoized view already injected
     * above, so the fragment and presenter share one view.
     */
    private CouponHistoryFragment injectCouponHistoryFragment(CouponHistoryFragment instance) {
      CouponHistoryFragmentInjector.injectView(instance, viewProvider.get());
      CouponHistoryFragmentInjector.injectPresenter(
          instance,
          new CouponHistoryPresenter(
              viewProvider.get(), couponServiceImplProvider.get(), apiClient));
      return instance;
    }
  }

  /**
   * Collects the detail screen's inputs. The with* methods reject null as values arrive, and
   * build() rejects values that were never set.
   */
  private final class DetailBuilder implements DetailComponent.Builder2 {
    private DetailModule detailModule;

    private Activity activity;

    private DetailContract.MenuDelegate menuDelegate;

    private Integer couponId;

    private String from;

    /**
     * Only detailModule gets a default. The other four fields are required, and the first unset
     * one in this order raises IllegalStateException naming its type, for example
     * "android.app.Activity must be set".
     */
    @Override
    public DetailComponent build() {
      if (detailModule == null) {
        this.detailModule = new DetailModule();
      }
      if (activity == null) {
        throw new IllegalStateException(Activity.class.getCanonicalName() + " must be set");
      }
      if (menuDelegate == null) {
        throw new IllegalStateException(
            DetailContract.MenuDelegate.class.getCanonicalName() + " must be set");
      }
      if (couponId == null) {
        throw new IllegalStateException(Integer.class.getCanonicalName() + " must be set");
      }
      if (from == null) {
        throw new IllegalStateException(String.class.getCanonicalName() + " must be set");
      }
      return new DetailBuilderImpl(this);
    }

    /**
     * Each set* method forwards to the matching with* method, which returns DetailBuilder.
     * Returning it as Builder2 keeps the fluent chain on the interface type.
     */
    @Override
    public DetailComponent.Builder2 setActivity(Activity activity) {
      return withActivity(activity);
    }

    @Override
    public DetailComponent.Builder2 setMenuDelegate(DetailContract.MenuDelegate delegate) {
      return withMenuDelegate(delegate);
    }

    @Override
    public DetailComponent.Builder2 setCouponId(int couponId) {
      return withCouponId(couponId);
    }

    @Override
    public DetailComponent.Builder2 setFrom(String from) {
      return withFrom(from);
    }

    public DetailBuilder withActivity(Activity isSet) {
      this.activity = Preconditions.checkNotNull(isSet);
      return this;
    }

    public DetailBuilder withMenuDelegate(DetailContract.MenuDelegate isSet) {
      this.menuDelegate = Preconditions.checkNotNull(isSet);
      return this;
    }

    /**
     * The int argument is autoboxed, so checkNotNull cannot fail here. Storing it in an Integer
     * field is what lets build() tell "never set" (null) from a real id: setCouponId(0) stores 0
     * and passes build().
     */
    public DetailBuilder withCouponId(int isSet) {
      this.couponId = Preconditions.checkNotNull(isSet);
      return this;
    }

    public DetailBuilder withFrom(String isSet) {
      this.from = Preconditions.checkNotNull(isSet);
      return this;
    }
  }

  /**
   * All four fields are required; this graph has no module that could take a default.
   */
  private final class MyCouponBuilder implements MyCouponComponent.Builder2 {
    private SubscriptionHolder subscriptions;

    private Activity activity;

    private Boolean refreshEnabled;

    private CompositeDisposable disposable;

    /**
     * Checks run in the order activity, refreshEnabled, subscriptions, disposable. The message
     * names only a type, so "java.lang.Boolean must be set" means setRefreshEnabled was never
     * called.
     */
    @Override
    public MyCouponComponent build() {
      if (activity == null) {
        throw new IllegalStateException(Activity.class.getCanonicalName() + " must be set");
      }
      if (refreshEnabled == null) {
        throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
      }
      if (subscriptions == null) {
        throw new IllegalStateException(
            SubscriptionHolder.class.getCanonicalName() + " must be set");
      }
      if (disposable == null) {
        throw new IllegalStateException(
            CompositeDisposable.class.getCanonicalName() + " must be set");
      }
      return new MyCouponBuilderImpl(this);
    }

    @Override
    public MyCouponComponent.Builder2 setActivity(Activity isSet) {
      return withActivity(isSet);
    }

    @Override
    public MyCouponComponent.Builder2 setSubscriptions(SubscriptionHolder isSet) {
      return withSubscriptions(isSet);
    }

    @Override
    public MyCouponComponent.Builder2 setDisposable(CompositeDisposable isSet) {
      return withDisposable(isSet);
    }

    @Override
    public MyCouponComponent.Builder2 setRefreshEnabled(boolean isSet) {
      return withRefreshEnabled(isSet);
    }

    public MyCouponBuilder withActivity(Activity isSet) {
      this.activity = Preconditions.checkNotNull(isSet);
      return this;
    }

    public MyCouponBuilder withSubscriptions(SubscriptionHolder isSet) {
      this.subscriptions = Preconditions.checkNotNull(isSet);
      return this;
    }

    public MyCouponBuilder withDisposable(CompositeDisposable isSet) {
      this.disposable = Preconditions.checkNotNull(isSet);
      return this;
    }

    /**
     * Same boxing pattern as the coupon id: setRefreshEnabled(false) stores Boolean.FALSE, which
     * is non-null and satisfies build().
     */
    public MyCouponBuilder withRefreshEnabled(boolean isSet) {
      this.refreshEnabled = Preconditions.checkNotNull(isSet);
      return this;
    }
  }

  /**
   * Requires all five inputs, including the CouponOfflineUseModule itself, which has no default,
   * unlike DetailModule and the root module.
   */
  private final class OfflineUseBuilder
      implements CouponOfflineUseComponent.CouponOfflineUseComponentBuilder {
    private Activity activity;

    private Integer couponId;

    private CouponOfflineUseModule module;

    private SubscriptionHolder subscriptions;

    private String from;

    /**
     * Each wrapper type appears once, so "java.lang.Integer must be set" points to the missing
     * coupon id and "java.lang.String must be set" to the missing from value.
     */
    @Override
    public CouponOfflineUseComponent build() {
      if (activity == null) {
        throw new IllegalStateException(Activity.class.getCanonicalName() + " must be set");
      }
      if (couponId == null) {
        throw new IllegalStateException(Integer.class.getCanonicalName() + " must be set");
      }
      if (module == null) {
        throw new IllegalStateException(
            CouponOfflineUseModule.class.getCanonicalName() + " must be set");
      }
      if (subscriptions == null) {
        throw new IllegalStateException(
            SubscriptionHolder.class.getCanonicalName() + " must be set");
      }
      if (from == null) {
        throw new IllegalStateException(String.class.getCanonicalName() + " must be set");
      }
      return new OfflineUseBuilderImpl(this);
    }

    @Override
    public CouponOfflineUseComponent.CouponOfflineUseComponentBuilder setActivity(Activity isSet) {
      return withActivity(isSet);
    }

    @Override
    public CouponOfflineUseComponent.CouponOfflineUseComponentBuilder setCouponId(int isSet) {
      return withCouponId(isSet);
    }

    @Override
    public CouponOfflineUseComponent.CouponOfflineUseComponentBuilder setModule(
        CouponOfflineUseModule isSet) {
      return withModule(isSet);
    }

    @Override
    public CouponOfflineUseComponent.CouponOfflineUseComponentBuilder setSubscriptions(
        SubscriptionHolder isSet) {
      return withSubscriptions(isSet);
    }

    @Override
    public CouponOfflineUseComponent.CouponOfflineUseComponentBuilder setFrom(String isSet) {
      return withFrom(isSet);
    }

    public OfflineUseBuilder withActivity(Activity isSet) {
      this.activity = Preconditions.checkNotNull(isSet);
      return this;
    }

    public OfflineUseBuilder withCouponId(int isSet) {
      this.couponId = Preconditions.checkNotNull(isSet);
      return this;
    }

    public OfflineUseBuilder withModule(CouponOfflineUseModule isSet) {
      this.module = Preconditions.checkNotNull(isSet);
      return this;
    }

    public OfflineUseBuilder withSubscriptions(SubscriptionHolder isSet) {
      this.subscriptions = Preconditions.checkNotNull(isSet);
      return this;
    }

    public OfflineUseBuilder withFrom(String isSet) {
      this.from = Preconditions.checkNotNull(isSet);
      return this;
    }
  }

  private final class OnlineUseBuilder
      implements CouponOnlineUseComponent.CouponOnlineUseComponentBuilder {
    private Activity activity;

    private SubscriptionHolder subscriptions;

    private OnlineUsePresenter.RefreshCallback finishListener;

    private Boolean showFooter;

    /**
     * Validation order is activity, subscriptions, finishListener, showFooter. setShowFooter takes
     * a primitive, so showFooter stays null only when that call is skipped.
     */
    @Override
    public CouponOnlineUseComponent build() {
      if (activity == null) {
        throw new IllegalStateException(Activity.class.getCanonicalName() + " must be set");
      }
      if (subscriptions == null) {
        throw new IllegalStateException(
            SubscriptionHolder.class.getCanonicalName() + " must be set");
      }
      if (finishListener == null) {
        throw new IllegalStateException(
            OnlineUsePresenter.RefreshCallback.class.getCanonicalName() + " must be set");
      }
      if (showFooter == null) {
        throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
      }
      return new OnlineUseBuilderImpl(this);
    }

    @Override
    public CouponOnlineUseComponent.CouponOnlineUseComponentBuilder setActivity(Activity isSet) {
      return withActivity(isSet);
    }

    @Override
    public CouponOnlineUseComponent.CouponOnlineUseComponentBuilder setSubscriptions(
        SubscriptionHolder isSet) {
      return withSubscriptions(isSet);
    }

    @Override
    public CouponOnlineUseComponent.CouponOnlineUseComponentBuilder setFinishListener(
        OnlineUsePresenter.RefreshCallback isSet) {
      return withFinishListener(isSet);
    }

    @Override
    public CouponOnlineUseComponent.CouponOnlineUseComponentBuilder setShowFooter(boolean isSet) {
      return withShowFooter(isSet);
    }

    public OnlineUseBuilder withActivity(Activity isSet) {
      this.activity = Preconditions.checkNotNull(isSet);
      return this;
    }

    public OnlineUseBuilder withSubscriptions(SubscriptionHolder isSet) {
      this.subscriptions = Preconditions.checkNotNull(isSet);
      return this;
    }

    public OnlineUseBuilder withFinishListener(OnlineUsePresenter.RefreshCallback isSet) {
      this.finishListener = Preconditions.checkNotNull(isSet);
      return this;
    }

    public OnlineUseBuilder withShowFooter(boolean isSet) {
      this.showFooter = Preconditions.checkNotNull(isSet);
      return this;
    }
  }

  /**
   * Requires five inputs. The listener is checked last in build() even though it is declared
   * third, so when several inputs are missing the reported type follows the check order.
   */
  private final class ListBuilder implements CouponListComponent.CouponListComponentBuilder {
    private Activity activity;

    private Boolean refreshEnabled;

    private CouponListView.CouponListListener listener;

    private SubscriptionHolder retrofitModule;

    private CompositeDisposable disposable;

    /**
     * A missing refreshEnabled or disposable is reported before a missing listener, because the
     * checks stop at the first null field.
     */
    @Override
    public CouponListComponent build() {
      if (activity == null) {
        throw new IllegalStateException(Activity.class.getCanonicalName() + " must be set");
      }
      if (refreshEnabled == null) {
        throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
      }
      if (retrofitModule == null) {
        throw new IllegalStateException(
            SubscriptionHolder.class.getCanonicalName() + " must be set");
      }
      if (disposable == null) {
        throw new IllegalStateException(
            CompositeDisposable.class.getCanonicalName() + " must be set");
      }
      if (listener == null) {
        throw new IllegalStateException(
            CouponListView.CouponListListener.class.getCanonicalName() + " must be set");
      }
      return new ListBuilderImpl(this);
    }

    @Override
    public CouponListComponent.CouponListComponentBuilder setActivity(Activity isSet) {
      return withActivity(isSet);
    }

    @Override
    public CouponListComponent.CouponListComponentBuilder setRefreshEnabled(boolean isSet) {
      return withRefreshEnabled(isSet);
    }

    @Override
    public CouponListComponent.CouponListComponentBuilder setRetrofitModule(
        SubscriptionHolder isSet) {
      return withRetrofitModule(isSet);
    }

    @Override
    public CouponListComponent.CouponListComponentBuilder setDisposable(
        CompositeDisposable isSet) {
      return withDisposable(isSet);
    }

    @Override
    public CouponListComponent.CouponListComponentBuilder setListener(
        CouponListView.CouponListListener listener) {
      return withListener(listener);
    }

    public ListBuilder withActivity(Activity isSet) {
      this.activity = Preconditions.checkNotNull(isSet);
      return this;
    }

    public ListBuilder withRefreshEnabled(boolean isSet) {
      this.refreshEnabled = Preconditions.checkNotNull(isSet);
      return this;
    }

    public ListBuilder withRetrofitModule(SubscriptionHolder isSet) {
      this.retrofitModule = Preconditions.checkNotNull(isSet);
      return this;
    }

    public ListBuilder withDisposable(CompositeDisposable isSet) {
      this.disposable = Preconditions.checkNotNull(isSet);
      return this;
    }

    public ListBuilder withListener(CouponListView.CouponListListener isSet) {
      this.listener = Preconditions.checkNotNull(isSet);
      return this;
    }
  }

  /**
   * Builder for the history graph, typed as CouponHistoryContract.Presenter. Its setView stores a
   * RefreshedListener rather than a view, and build() returns the CouponHistoryContract
   * implementation.
   */
  private final class HistoryBuilder implements CouponHistoryContract.Presenter {
    private Activity activity;

    private SubscriptionHolder apiClient;

    private CouponHistoryView.RefreshedListener refreshedListener;

    /**
     * These setters forward to the with* methods, which reject null immediately.
     */
    @Override
    public CouponHistoryContract.Presenter setActivity(Activity activity) {
      return withActivity(activity);
    }

    @Override
    public CouponHistoryContract.Presenter setApiClient(SubscriptionHolder apiClient) {
      return withApiClient(apiClient);
    }

    @Override
    public CouponHistoryContract.Presenter setView(CouponHistoryView.RefreshedListener view) {
      return withRefreshedListener(view);
    }

    /**
     * Three required inputs, checked in declaration order; this graph has no module to default.
     */
    @Override
    public CouponHistoryContract build() {
      if (activity == null) {
        throw new IllegalStateException(Activity.class.getCanonicalName() + " must be set");
      }
      if (apiClient == null) {
        throw new IllegalStateException(SubscriptionHolder.class.getCanonicalName() + " must be set");
      }
      if (refreshedListener == null) {
        throw new IllegalStateException(CouponHistoryView.RefreshedListener.class.getCanonicalName() + " must be set");
      }
      return new HistoryBuilderImpl(this);
    }

    public HistoryBuilder withActivity(Activity isSet) {
      this.activity = Preconditions.checkNotNull(isSet);
      return this;
    }

    public HistoryBuilder withApiClient(SubscriptionHolder isSet) {
      this.apiClient = Preconditions.checkNotNull(isSet);
      return this;
    }

    public HistoryBuilder withRefreshedListener(CouponHistoryView.RefreshedListener isSet) {
      this.refreshedListener = Preconditions.checkNotNull(isSet);
      return this;
    }
  }
}
