/*
 * Wires the app's object graph in nested scopes: an application component holding shared
 * singletons, an activity-retained component, per-activity and per-fragment components, and a
 * per-view-model component. Each scope comes from a builder that holds its parent components,
 * checks its required argument at build() and passes everything to the matching Impl. Bindings are
 * resolved through SwitchingProvider classes, where an integer id picks a switch case. The
 * application's providers are wrapped in DoubleCheck, so the session store, HTTP client, Retrofit
 * instances, APIs and repositories are each built once and shared. Child components reach those
 * singletons by reading AppComponentImpl's provider fields directly.
 */
package com.zalranix.driver;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import appmodule.FribeApiFactory;
import appmodule.FribeRetrofitFactory;
import appmodule.HttpClientFactory;
import appmodule.OmPayApiFactory;
import appmodule.OmPayPayoutApiFactory;
import appmodule.OmPayRetrofitFactory;
import appmodule.PayoutApiFactory;
import appmodule.PayoutRetrofitFactory;
import appmodule.SessionStoreFactory;

import bankdetails.BankDetailsViewModelProvider;

import app.ui.callbacks.ApplicationWiring;
import app.ui.callbacks.BaseActivityCallbacks;
import app.ui.callbacks.BaseDialogCallbacks;
import app.ui.callbacks.BaseFragmentCallbacks;
import app.ui.callbacks.BaseScreenCallbacks;
import app.ui.callbacks.BaseViewCallbacks;

import com.zalranix.driver.parceleem.ui.ParceleemDetailVM;
import com.zalranix.driver.parceleem.ui.ParceleemOrderDetailActivity;
import com.zalranix.driver.parceleem.ui.ParceleemTripFragment;
import com.zalranix.driver.parceleem.ui.ParceleemVM;
import com.zalranix.driver.parceleem.ui.QrScanVM;
import com.zalranix.driver.parceleem.ui.QrScannerActivity;
import com.zalranix.refactor.driver.ui.editbankdetails.EditBankDetailsActivity;
import com.zalranix.refactor.driver.ui.editbankdetails.EditBankDetailsViewModel;
import com.zalranix.refactor.driver.ui.ompay.OmpayCardActivity;
import com.zalranix.refactor.driver.ui.ompay.OmpayCardViewModel;
import com.zalranix.refactor.driver.ui.ompay.OmpayVerificationOtpActivity;
import com.zalranix.refactor.driver.ui.ompay.OmpayVerificationOtpViewModel;
import com.zalranix.refactor.driver.ui.places.FribePlacesViewModel;
import com.zalranix.refactor.driver.ui.requestfundstransfer.RequestFundsTransferActivity;
import com.zalranix.refactor.driver.ui.requestfundstransfer.RequestFundsTransferViewModel;
import com.zalranix.shift.ui.activity.ShiftHomeComposeActivity;
import com.zalranix.shift.ui.screen.home.HomeViewModel;

import home.HomeViewModelProvider;

import injection.SessionInjector;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import ompay.OmpayCardViewModelProvider;
import ompay.OmpayVerificationOtpViewModelProvider;

import app.parcel.ParcelApi;

import parceldata.OrderRepository;
import parceldata.ParceleemRepository;

import parceleem.ParceleemDetailViewModelProvider;
import parceleem.ParceleemViewModelProvider;
import parceleem.QrScanViewModelProvider;

import parcelmodule.OrderRepositoryFactory;
import parcelmodule.ParcelApiFactory;
import parcelmodule.ParcelRetrofitFactory;
import parcelmodule.ParceleemRepositoryFactory;

import paymentapi.FribeApi;
import paymentapi.OmPayApi;
import paymentapi.PayoutApi;

import payments.FribeRepository;
import payments.OmPayRepository;
import payments.PayoutRepository;

import places.FribePlacesViewModelProvider;

import requestfunds.RequestFundsTransferViewModelProvider;

import app.request.SessionStore;

import shiftapi.ShiftApi;

import shiftdata.ShiftRepository;

import shiftinjection.ShiftSessionInjector;

import shiftnetwork.ShiftApiFactory;
import shiftnetwork.ShiftNetworkModule;
import shiftnetwork.ShiftRepositoryFactory;
import shiftnetwork.ShiftRetrofitFactory;

import ui.DriverMapFragment;
import ui.InjectionBinder;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Only builder() is exposed, and the object it finally yields is an AppComponentImpl typed as
 * BaseScreenCallbacks.
 */
public abstract class DaggerAppComponent {
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the modules for AppComponentImpl; applicationContextModule(...) must be called before
   * build(), or Dagger's checkBuilderRequirement throws IllegalStateException.
   */
  public static final class Builder {
    /**
     * Has no setter, so it stays null until build() fills it with a new ShiftNetworkModule.
     */
    private ShiftNetworkModule retrofitModule;

    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null module is rejected here with NullPointerException instead of failing later at
      // build().
      this.applicationContextModule = (ApplicationContextModule) Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Each call makes a new AppComponentImpl with its own memoized providers, so two builds give
     * two separate sets of singletons.
     */
    public BaseScreenCallbacks build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // On a second build() of the same Builder the field is no longer null, so the first
      // ShiftNetworkModule is reused.
      if (retrofitModule == null) {
        this.retrofitModule = new ShiftNetworkModule();
      }
      return new AppComponentImpl(applicationContextModule, retrofitModule);
    }
  }

  /**
   * Builds ActivityRetainedCImpl. The holder given to savedStateHandleHolder() is handed over at build().
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private SavedStateHandleHolder savedStateModule;

    private ActivityRetainedCBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateModule) {
      this.savedStateModule = (SavedStateHandleHolder) Preconditions.checkNotNull(savedStateModule);
      return this;
    }

    @Override
    public BaseFragmentCallbacks build() {
      // Throws IllegalStateException when savedStateHandleHolder() was never called.
      Preconditions.checkBuilderRequirement(savedStateModule, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(appComponentImpl, savedStateModule);
    }
  }

  /**
   * Each ActivityCBuilder is bound to one retained component, and the Activity from activity() goes to
   * ActivityCImpl.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = (Activity) Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public BaseActivityCallbacks build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(appComponentImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a FragmentCImpl for one Fragment and carries the full parent chain (application,
   * retained, activity), so the fragment component can read application singletons and delegate
   * view model lookups to its activity. Obtained from ActivityCImpl.fragmentComponentBuilder(),
   * one new builder per call; build() throws IllegalStateException if fragment() was not called.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = (Fragment) Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public BaseDialogCallbacks build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(appComponentImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Both savedStateHandle() and viewModelLifecycle() must be called before build(), or it throws
   * IllegalStateException. Every build() creates a fresh ViewModelCImpl with its own set of
   * SwitchingProviders.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = (SavedStateHandle) Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = (ViewModelLifecycle) Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public BaseViewCallbacks build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(appComponentImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Per-activity component: the inject methods with bodies forward to private helpers that set the
   * activity's SessionStore field, and it hands out fragment and view model builders tied to the
   * same retained component.
   */
  private static final class ActivityCImpl extends BaseActivityCallbacks {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectQrScanner(QrScannerActivity arg0) {
    }

    @Override
    public void onMainDrawerReady(com.zalranix.driver.MainDrawerActivity arg0) {
    }

    @Override
    public void inject(EditBankDetailsActivity arg0) {
      injectEditBankDetails(arg0);
    }

    @Override
    public void injectRequestFundsTransferActivity(RequestFundsTransferActivity arg0) {
      injectRequestFunds(arg0);
    }

    @Override
    public void injectOmpayVerificationOtpActivity(OmpayVerificationOtpActivity arg0) {
      injectOmpayOtp(arg0);
    }

    @Override
    public void injectOmpayCardActivity(OmpayCardActivity arg0) {
      injectOmpayCard(arg0);
    }

    @Override
    public void injectOrderDetail(ParceleemOrderDetailActivity arg0) {
    }

    @Override
    public void injectShiftHomeComposeActivity(ShiftHomeComposeActivity arg0) {
      injectShiftHome(arg0);
    }

    /**
     * Creates a new ViewModelCBuilder on every call, paired with the key set from getViewModelKeys().
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(appComponentImpl, activityRetainedCImpl));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // A new builder per call; the fragment component it yields shares this activity component
      // and its retained parent.
      return new FragmentCBuilder(appComponentImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Built the same way as the one inside getHiltInternalFactoryFactory(), so view models made
      // through either path use this activity's retained component.
      return new ViewModelCBuilder(appComponentImpl, activityRetainedCImpl);
    }

    /**
     * Fetches the application-wide SessionStore, built once behind DoubleCheck, and hands it to
     * SessionInjector to set on the activity; the next three helpers do the same for their
     * activity types.
     */
    private EditBankDetailsActivity injectEditBankDetails(
        EditBankDetailsActivity instance) {
      SessionInjector.injectSessionStore(instance, (SessionStore) appComponentImpl.sessionProvider.get());
      return instance;
    }

    private RequestFundsTransferActivity injectRequestFunds(
        RequestFundsTransferActivity instance) {
      SessionInjector.injectSessionStore(instance, (SessionStore) appComponentImpl.sessionProvider.get());
      return instance;
    }

    private OmpayVerificationOtpActivity injectOmpayOtp(
        OmpayVerificationOtpActivity instance) {
      SessionInjector.injectSessionStore(instance, (SessionStore) appComponentImpl.sessionProvider.get());
      return instance;
    }

    private OmpayCardActivity injectOmpayCard(OmpayCardActivity instance) {
      SessionInjector.injectSessionStore(instance, (SessionStore) appComponentImpl.sessionProvider.get());
      return instance;
    }

    /**
     * Uses ShiftSessionInjector instead of SessionInjector, but the SessionStore passed is the
     * same shared instance.
     */
    private ShiftHomeComposeActivity injectShiftHome(ShiftHomeComposeActivity instance) {
      ShiftSessionInjector.injectSessionStore(instance, (SessionStore) appComponentImpl.sessionProvider.get());
      return instance;
    }

    /**
     * Nine keys, one per view model provider, in the same order as the map in ViewModelCImpl.getHiltViewModelMap().
     * Adding a view model means updating this set, that map and the switch in
     * ViewModelCImpl.SwitchingProvider. The 9 passed first equals the number of entries chained
     * after it.
     */
    @Override
    public Set getViewModelKeys() {
      return SetBuilder.newSetBuilder(9).add(BankDetailsViewModelProvider.viewModel()).add(FribePlacesViewModelProvider.viewModel()).add(HomeViewModelProvider.viewModel()).add(OmpayCardViewModelProvider.viewModel()).add(OmpayVerificationOtpViewModelProvider.viewModel()).add(ParceleemDetailViewModelProvider.viewModel()).add(ParceleemViewModelProvider.viewModel()).add(QrScanViewModelProvider.viewModel()).add(RequestFundsTransferViewModelProvider.viewModel()).build();
    }
  }

  /**
   * Per-fragment component: it keeps references to its ancestors, sets DriverMapFragment's
   * ParcelApi field from the application provider, and sends view model factory requests to its
   * activity component.
   */
  private static final class FragmentCImpl extends BaseDialogCallbacks {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public void inject(DriverMapFragment arg0) {
      injectFragment(arg0);
    }

    @Override
    public void injectParceleemTripFragment(ParceleemTripFragment arg0) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegating means a fragment sees the same nine view model keys and builds view models
      // against the activity's retained component.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    private DriverMapFragment injectFragment(DriverMapFragment instance) {
      // dispatcherProvider holds the memoized ParcelApi (case 1 of
      // AppComponentImpl.SwitchingProvider), so every DriverMapFragment receives the same
      // ParcelApi that the parcel repositories use.
      InjectionBinder.injectField(instance, (ParcelApi) appComponentImpl.dispatcherProvider.get());
      return instance;
    }
  }

  /**
   * View-model component: it exposes a map from view model class name to provider, and each
   * provider is a SwitchingProvider whose id selects which view model to construct. These
   * providers are not wrapped in DoubleCheck, so every get() builds a new view model, while the
   * repositories and SessionStore passed in come from the application's memoized providers.
   */
  private static final class ViewModelCImpl extends BaseViewCallbacks {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * The nine provider fields below are set once in initialize() and read by
     * getHiltViewModelMap(); a field, its id and its map key must stay aligned.
     */
    private Provider editBankDetailsViewModel;

    private Provider fribePlacesViewModel;

    private Provider homeViewModel;

    private Provider ompayCardViewModel;

    private Provider ompayVerificationOtpViewModel;

    private Provider parceleemDetailViewModel;

    private Provider parceleemViewModel;

    private Provider qrScanViewModel;

    private Provider requestFundsTransferViewModel;

    private ViewModelCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Must run in the constructor because getHiltViewModelMap() reads the provider fields and
      // would otherwise find them null.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Id n reaches case n in SwitchingProvider.get(); for example homeViewModel gets id 2, and
      // case 2 constructs HomeViewModel.
      this.editBankDetailsViewModel = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.fribePlacesViewModel = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.homeViewModel = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.ompayCardViewModel = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.ompayVerificationOtpViewModel = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.parceleemDetailViewModel = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.parceleemViewModel = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.qrScanViewModel = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.requestFundsTransferViewModel = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 8);
    }

    @Override
    public Map getHiltViewModelMap() {
      // Keys are fully qualified class names as strings, so a class not listed here has no
      // provider. A new map is built on every call, but it holds the same provider objects each
      // time.
      return MapBuilder.newMapBuilder(9).put("com.zalranix.refactor.driver.ui.editbankdetails.EditBankDetailsViewModel", editBankDetailsViewModel).put("com.zalranix.refactor.driver.ui.places.FribePlacesViewModel", fribePlacesViewModel).put("com.zalranix.shift.ui.screen.home.HomeViewModel", homeViewModel).put("com.zalranix.refactor.driver.ui.ompay.OmpayCardViewModel", ompayCardViewModel).put("com.zalranix.refactor.driver.ui.ompay.OmpayVerificationOtpViewModel", ompayVerificationOtpViewModel).put("com.zalranix.driver.parceleem.ui.ParceleemDetailVM", parceleemDetailViewModel).put("com.zalranix.driver.parceleem.ui.ParceleemVM", parceleemViewModel).put("com.zalranix.driver.parceleem.ui.QrScanVM", qrScanViewModel).put("com.zalranix.refactor.driver.ui.requestfundstransfer.RequestFundsTransferViewModel", requestFundsTransferViewModel).build();
    }

    @Override
    public Map getHiltViewModelAssistedMap() {
      // Empty, so no view model here is created through an assisted factory.
      return Collections.<String, Object>emptyMap();
    }

    /**
     * The id fixed at construction decides the branch taken on every get().
     */
    private static final class SwitchingProvider<T> implements Provider {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case reads its dependencies from AppComponentImpl providers at call time, so the
        // repositories passed in are shared instances; for example, cases 0 and 8 both receive the
        // same PayoutRepository from editBankProvider.
        switch (id) {
          case 0: // EditBankDetailsViewModel
          return (T) new EditBankDetailsViewModel((PayoutRepository) appComponentImpl.editBankProvider.get(), (SessionStore) appComponentImpl.sessionProvider.get());

          case 1: // FribePlacesViewModel
          return (T) new FribePlacesViewModel((FribeRepository) appComponentImpl.placesProvider.get(), (SessionStore) appComponentImpl.sessionProvider.get());

          case 2: // HomeViewModel
          // HomeViewModel also takes the application Context, obtained from the
          // ApplicationContextModule held by the application component.
          return (T) new HomeViewModel((SessionStore) appComponentImpl.sessionProvider.get(), (ShiftRepository) appComponentImpl.otpProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));

          case 3: // OmpayCardViewModel
          // Cases 3 and 4 share one OmPayRepository through requestFundsProvider.
          return (T) new OmpayCardViewModel((OmPayRepository) appComponentImpl.requestFundsProvider.get(), (SessionStore) appComponentImpl.sessionProvider.get());

          case 4: // OmpayVerificationOtpViewModel
          return (T) new OmpayVerificationOtpViewModel((OmPayRepository) appComponentImpl.requestFundsProvider.get(), (SessionStore) appComponentImpl.sessionProvider.get());

          case 5: // ParceleemDetailVM
          return (T) new ParceleemDetailVM((SessionStore) appComponentImpl.sessionProvider.get(), (ParceleemRepository) appComponentImpl.parceleemRepoProvider.get());

          case 6: // ParceleemVM
          // ParceleemVM gets both parcel repositories; parceleemRepoProvider and parceleemProvider
          // are separate singletons built from the same ParcelApi and SessionStore.
          return (T) new ParceleemVM((ParceleemRepository) appComponentImpl.parceleemRepoProvider.get(), (SessionStore) appComponentImpl.sessionProvider.get(), (OrderRepository) appComponentImpl.parceleemProvider.get());

          case 7: // QrScanVM
          return (T) new QrScanVM((ParceleemRepository) appComponentImpl.parceleemRepoProvider.get());

          case 8: // RequestFundsTransferViewModel
          return (T) new RequestFundsTransferViewModel((PayoutRepository) appComponentImpl.editBankProvider.get(), (SessionStore) appComponentImpl.sessionProvider.get());

          // Reached only when an id without a case is given to the constructor; it fails at once
          // with the id as the message.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity-retained component. Its only binding, case 0, is wrapped once in initialize(), and
   * getActivityRetainedLifecycle() casts whatever that provider returns to ActivityRetainedLifecycle.
   * activityComponentBuilder() creates a new ActivityCBuilder bound
   * to this instance.
   */
  private static final class ActivityRetainedCImpl extends BaseFragmentCallbacks {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Supplies the ActivityRetainedLifecycle through case 0; because of DoubleCheck, every call of
     * getActivityRetainedLifecycle() on this component returns the same object.
     */
    private Provider viewModelComponentProvider;

    private ActivityRetainedCImpl(AppComponentImpl appComponentImpl,
        SavedStateHandleHolder savedStateModuleParam) {
      this.appComponentImpl = appComponentImpl;

      initialize(savedStateModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateModuleParam) {
      this.viewModelComponentProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder per call; every activity component it builds shares this retained component.
      return new ActivityCBuilder(appComponentImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) viewModelComponentProvider.get();
    }

    private static final class SwitchingProvider<T> implements Provider {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // Because of the DoubleCheck wrapper set up in initialize(), this factory call runs once
          // per retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Application-wide component: it holds the context and network modules, nineteen memoized
   * providers and the application injection entry point, and it hands out retained-component
   * builders. Providers call each other through SwitchingProvider ids, forming chains that run
   * from HTTP client to Retrofit to API to repository.
   */
  private static final class AppComponentImpl extends BaseScreenCallbacks {
    private final ApplicationContextModule applicationContextModule;

    private final ShiftNetworkModule retrofitModule;

    private final AppComponentImpl appComponentImpl = this;

    /**
     * Each provider field is bound in initialize() to one switch case, which decides what it
     * yields; for example, dispatcherProvider is case 1 and yields the ParcelApi.
     */
    private Provider sessionProvider;

    private Provider okHttpProvider;

    private Provider factoryProvider;

    private Provider dispatcherProvider;

    private Provider storeProvider;

    private Provider ompayRepoProvider;

    private Provider editBankProvider;

    private Provider editRepoProvider;

    private Provider ompayCardProvider;

    private Provider placesProvider;

    private Provider orderRepoProvider;

    private Provider orderProvider;

    private Provider otpProvider;

    private Provider requestRepoProvider;

    private Provider fundsRepoProvider;

    private Provider fundsProviderTwo;

    private Provider requestFundsProvider;

    private Provider parceleemRepoProvider;

    private Provider parceleemProvider;

    private AppComponentImpl(ApplicationContextModule applicationContextModuleParam,
        ShiftNetworkModule retrofitModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.retrofitModule = retrofitModuleParam;
      // Runs after both modules are stored, because the switch cases read applicationContextModule
      // and retrofitModule from this instance.
      initialize(applicationContextModuleParam, retrofitModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final ShiftNetworkModule retrofitModuleParam) {
      // DoubleCheck caches the first successful get() result, so each case builds its object once
      // per component. Assignment order does not matter, because SwitchingProvider reads these
      // fields only when get() is called, after the constructor has returned.
      this.sessionProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 0));
      this.okHttpProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 3));
      this.factoryProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 2));
      this.dispatcherProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 1));
      this.storeProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 6));
      this.ompayRepoProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 5));
      this.editBankProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 4));
      this.editRepoProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 9));
      this.ompayCardProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 8));
      this.placesProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 7));
      this.orderRepoProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 12));
      this.orderProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 11));
      this.otpProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 10));
      this.requestRepoProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 15));
      this.fundsRepoProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 14));
      this.fundsProviderTwo = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 16));
      this.requestFundsProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 13));
      this.parceleemRepoProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 17));
      this.parceleemProvider = DoubleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 18));
    }

    @Override
    public void onApplicationReady(ZalranixDriverApplication arg0) {
      // Reached from GeneratedComponentApplication.inject(), whose flag limits it to one call per
      // application instance.
      injectApplication(arg0);
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new retained builder per call, all backed by this single application component.
      return new ActivityRetainedCBuilder(appComponentImpl);
    }

    @Override
    public Set getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    private ZalranixDriverApplication injectApplication(ZalranixDriverApplication instance) {
      // Creates the SessionStore (case 0) if nothing has requested it yet, then passes it to
      // ApplicationWiring together with the application.
      ApplicationWiring.setApplicationQueue(instance, (SessionStore) sessionProvider.get());
      return instance;
    }

    /**
     * One get() builds any application binding by id, pulling dependencies through the sibling
     * provider fields. A request can walk a chain: editBankProvider (case 4) asks
     * ompayRepoProvider (case 5) for PayoutApi, which asks storeProvider (case 6) for its
     * Retrofit, which asks okHttpProvider (case 3) for the client, which asks sessionProvider
     * (case 0) for the SessionStore.
     */
    private static final class SwitchingProvider<T> implements Provider {
      private final AppComponentImpl appComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // SessionStore
          // SessionStore is built from the application Context taken from
          // ApplicationContextModule. It sits at the root of every network chain, because the HTTP
          // client in case 3 needs it.
          return (T) SessionStoreFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));

          case 1: // ParcelApi
          return (T) ParcelApiFactory.provide((Retrofit) appComponentImpl.factoryProvider.get());

          case 2:
          // Parcel Retrofit, cached in factoryProvider and read by case 1.
          return (T) ParcelRetrofitFactory.provide((OkHttpClient) appComponentImpl.okHttpProvider.get());

          case 3:
          // One OkHttpClient, built from the SessionStore, is shared by all five Retrofit
          // instances (cases 2, 6, 9, 12 and 15).
          return (T) HttpClientFactory.provide((SessionStore) appComponentImpl.sessionProvider.get());

          case 4: // PayoutRepository
          return (T) new PayoutRepository((PayoutApi) appComponentImpl.ompayRepoProvider.get());

          case 5: // PayoutApi
          return (T) PayoutApiFactory.provide((Retrofit) appComponentImpl.storeProvider.get());

          case 6:
          // Payout Retrofit, cached in storeProvider and read by both case 5 and case 16, so
          // PayoutApi and the OmPay payout API use one Retrofit.
          return (T) PayoutRetrofitFactory.provide((OkHttpClient) appComponentImpl.okHttpProvider.get());

          case 7: // FribeRepository
          return (T) new FribeRepository((FribeApi) appComponentImpl.ompayCardProvider.get());

          case 8: // FribeApi
          return (T) FribeApiFactory.provide((Retrofit) appComponentImpl.editRepoProvider.get());

          case 9:
          // Fribe Retrofit, cached in editRepoProvider for case 8.
          return (T) FribeRetrofitFactory.provide((OkHttpClient) appComponentImpl.okHttpProvider.get());

          case 10: // ShiftRepository
          // The three Shift cases pass retrofitModule, which is the ShiftNetworkModule created in
          // Builder.build() when none was set.
          return (T) ShiftRepositoryFactory.provide(appComponentImpl.retrofitModule, (ShiftApi) appComponentImpl.orderProvider.get());

          case 11: // ShiftApi
          return (T) ShiftApiFactory.provide(appComponentImpl.retrofitModule, (Retrofit) appComponentImpl.orderRepoProvider.get());

          case 12:
          return (T) ShiftRetrofitFactory.provide(appComponentImpl.retrofitModule, (OkHttpClient) appComponentImpl.okHttpProvider.get());

          case 13: // OmPayRepository
          // OmPayRepository gets two OmPayApi objects: the first from the OmPay Retrofit (case 14
          // over case 15), the second from the payout Retrofit (case 16 over case 6).
          return (T) new OmPayRepository((OmPayApi) appComponentImpl.fundsRepoProvider.get(), (OmPayApi) appComponentImpl.fundsProviderTwo.get());

          case 14: // OmPayApi
          return (T) OmPayApiFactory.provide((Retrofit) appComponentImpl.requestRepoProvider.get());

          case 15:
          // OmPay Retrofit, cached in requestRepoProvider for case 14.
          return (T) OmPayRetrofitFactory.provide((OkHttpClient) appComponentImpl.okHttpProvider.get());

          case 16: // OmPayApi
          return (T) OmPayPayoutApiFactory.provide((Retrofit) appComponentImpl.storeProvider.get());

          case 17: // ParceleemRepository
          // Cases 17 and 18 both read dispatcherProvider and sessionProvider, so
          // ParceleemRepository and OrderRepository share one ParcelApi and one SessionStore.
          return (T) ParceleemRepositoryFactory.provide((ParcelApi) appComponentImpl.dispatcherProvider.get(), (SessionStore) appComponentImpl.sessionProvider.get());

          case 18: // OrderRepository
          return (T) OrderRepositoryFactory.provide((ParcelApi) appComponentImpl.dispatcherProvider.get(), (SessionStore) appComponentImpl.sessionProvider.get());

          // Throws for any id outside 0 to 18, that is, any id given in initialize() without a
          // case here.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
