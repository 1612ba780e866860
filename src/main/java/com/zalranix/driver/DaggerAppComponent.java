package com.zalranix.driver;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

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

import ompay.OmpayCardViewModelProvider;
import ompay.OmpayVerificationOtpViewModelProvider;

import or.g0_2;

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

import ym.z_2;

/**
 * Root of the dependency graph. AppComponentImpl holds the application-level providers.
 * ActivityRetainedCImpl and ActivityCImpl sit under it. FragmentCImpl and ViewModelCImpl receive
 * references to every level above them instead of looking them up.
 */
public abstract class DaggerAppComponent {
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builder for the application-level component. Only applicationContextModule can be supplied
   * from outside.
   */
  public static final class Builder {
    private ShiftNetworkModule retrofitModule;

    private hl.a_2 applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(hl.a_2 applicationContextModule) {
      this.applicationContextModule = (hl.a_2) jl.i_2.b(applicationContextModule);
      return this;
    }

    /**
     * Nothing in this builder assigns retrofitModule, so each build() creates a new
     * ShiftNetworkModule. That one instance is what cases 10 to 12 of AppComponentImpl's switch
     * receive. applicationContextModule has no default here.
     */
    public BaseScreenCallbacks build() {
      jl.i_2.a(applicationContextModule, hl.a_2.class);
      if (retrofitModule == null) {
        this.retrofitModule = new ShiftNetworkModule();
      }
      return new AppComponentImpl(applicationContextModule, retrofitModule);
    }
  }

  /**
   * Builds ActivityRetainedCImpl. The savedStateModule given to a() is handed over at build().
   */
  private static final class ActivityRetainedCBuilder implements el.b_2 {
    private final AppComponentImpl appComponentImpl;

    private gl.g_2 savedStateModule;

    private ActivityRetainedCBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityRetainedCBuilder a(gl.g_2 savedStateModule) {
      this.savedStateModule = (gl.g_2) jl.i_2.b(savedStateModule);
      return this;
    }

    @Override
    public BaseFragmentCallbacks build() {
      jl.i_2.a(savedStateModule, gl.g_2.class);
      return new ActivityRetainedCImpl(appComponentImpl, savedStateModule);
    }
  }

  /**
   * Each ActivityCBuilder is bound to one retained component, and the Activity from a() goes to
   * ActivityCImpl.
   */
  private static final class ActivityCBuilder implements el.a_2 {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder a(Activity activity) {
      this.activity = (Activity) jl.i_2.b(activity);
      return this;
    }

    @Override
    public BaseActivityCallbacks build() {
      jl.i_2.a(activity, Activity.class);
      return new ActivityCImpl(appComponentImpl, activityRetainedCImpl, activity);
    }
  }

  private static final class FragmentCBuilder implements el.c_2 {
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
    public FragmentCBuilder a(Fragment fragment) {
      this.fragment = (Fragment) jl.i_2.b(fragment);
      return this;
    }

    @Override
    public BaseDialogCallbacks build() {
      jl.i_2.a(fragment, Fragment.class);
      return new FragmentCImpl(appComponentImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Each build() yields a new ViewModelCImpl, so the providers set up in its initialize() belong
   * to that one instance.
   */
  private static final class ViewModelCBuilder implements el.d_2 {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private al.c_2 viewModelLifecycle;

    private ViewModelCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = (SavedStateHandle) jl.i_2.b(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder a(al.c_2 viewModelLifecycle) {
      this.viewModelLifecycle = (al.c_2) jl.i_2.b(viewModelLifecycle);
      return this;
    }

    /**
     * Both the handle and the lifecycle are handed to ViewModelCImpl, and neither has a default.
     */
    @Override
    public BaseViewCallbacks build() {
      jl.i_2.a(savedStateHandle, SavedStateHandle.class);
      jl.i_2.a(viewModelLifecycle, al.c_2.class);
      return new ViewModelCImpl(appComponentImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Activity-level injector. The payment screens get their SessionStore through SessionInjector
   * and the shift home screen through ShiftSessionInjector. Both read
   * AppComponentImpl.sessionProvider.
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
    public void injectEditBankDetailsActivity(EditBankDetailsActivity arg0) {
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
     * Creates a new ViewModelCBuilder on every call, paired with the key set from f().
     */
    @Override
    public fl.a_2.c_2 a() {
      return fl.b_2.a(f(), new ViewModelCBuilder(appComponentImpl, activityRetainedCImpl));
    }

    @Override
    public el.c_2 k() {
      return new FragmentCBuilder(appComponentImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public el.d_2 j() {
      return new ViewModelCBuilder(appComponentImpl, activityRetainedCImpl);
    }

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

    private ShiftHomeComposeActivity injectShiftHome(ShiftHomeComposeActivity instance) {
      ShiftSessionInjector.injectSessionStore(instance, (SessionStore) appComponentImpl.sessionProvider.get());
      return instance;
    }

    /**
     * Nine keys, one per view model provider, in the same order as the map in ViewModelCImpl.a().
     * Adding a view model means updating this set, that map and the switch in
     * ViewModelCImpl.SwitchingProvider. The 9 passed first equals the number of entries chained
     * after it.
     */
    @Override
    public Set f() {
      return jl.j_2.c(9).a(BankDetailsViewModelProvider.viewModel()).a(FribePlacesViewModelProvider.viewModel()).a(HomeViewModelProvider.viewModel()).a(OmpayCardViewModelProvider.viewModel()).a(OmpayVerificationOtpViewModelProvider.viewModel()).a(ParceleemDetailViewModelProvider.viewModel()).a(ParceleemViewModelProvider.viewModel()).a(QrScanViewModelProvider.viewModel()).a(RequestFundsTransferViewModelProvider.viewModel()).b();
    }
  }

  /**
   * Fragment-level injector. It shares the hosting activity's ActivityCImpl.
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
    public void injectDriverMapFragment(DriverMapFragment arg0) {
      injectFragment(arg0);
    }

    @Override
    public void injectParceleemTripFragment(ParceleemTripFragment arg0) {
    }

    /**
     * Delegates to the hosting ActivityCImpl, so fragments build their view model factory exactly
     * as their activity does.
     */
    @Override
    public fl.a_2.c_2 a() {
      return activityCImpl.a();
    }

    /**
     * DriverMapFragment receives the ParcelApi from dispatcherProvider (switch id 1).
     * ParceleemRepository and OrderRepository are built from the same source.
     */
    private DriverMapFragment injectFragment(DriverMapFragment instance) {
      InjectionBinder.injectField(instance, (ParcelApi) appComponentImpl.dispatcherProvider.get());
      return instance;
    }
  }

  /**
   * View-model-level component. Its providers are not wrapped like the AppComponentImpl ones, so
   * each get() constructs a new view model. The repositories and SessionStore passed into it come
   * from AppComponentImpl.
   */
  private static final class ViewModelCImpl extends BaseViewCallbacks {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private zl.a_2 editBankDetailsViewModel;

    private zl.a_2 fribePlacesViewModel;

    private zl.a_2 homeViewModel;

    private zl.a_2 ompayCardViewModel;

    private zl.a_2 ompayVerificationOtpViewModel;

    private zl.a_2 parceleemDetailViewModel;

    private zl.a_2 parceleemViewModel;

    private zl.a_2 qrScanViewModel;

    private zl.a_2 requestFundsTransferViewModel;

    private ViewModelCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        al.c_2 viewModelLifecycleParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Ids 0 to 8 here must match the cases in SwitchingProvider.get(). An id with no case throws
     * AssertionError only when get() is called, not at this point.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final al.c_2 viewModelLifecycleParam) {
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

    /**
     * Keys are spelled-out class names, so renaming or moving a view model class leaves its key
     * stale. Each key must map to the provider whose switch case builds that class, for example
     * QrScanVM to id 7. The 9 equals the number of entries.
     */
    @Override
    public Map a() {
      return jl.g_2.b(9).c("com.zalranix.refactor.driver.ui.editbankdetails.EditBankDetailsViewModel", editBankDetailsViewModel).c("com.zalranix.refactor.driver.ui.places.FribePlacesViewModel", fribePlacesViewModel).c("com.zalranix.shift.ui.screen.home.HomeViewModel", homeViewModel).c("com.zalranix.refactor.driver.ui.ompay.OmpayCardViewModel", ompayCardViewModel).c("com.zalranix.refactor.driver.ui.ompay.OmpayVerificationOtpViewModel", ompayVerificationOtpViewModel).c("com.zalranix.driver.parceleem.ui.ParceleemDetailVM", parceleemDetailViewModel).c("com.zalranix.driver.parceleem.ui.ParceleemVM", parceleemViewModel).c("com.zalranix.driver.parceleem.ui.QrScanVM", qrScanViewModel).c("com.zalranix.refactor.driver.ui.requestfundstransfer.RequestFundsTransferViewModel", requestFundsTransferViewModel).a();
    }

    @Override
    public Map b() {
      return Collections.<String, Object>emptyMap();
    }

    private static final class SwitchingProvider<T> implements zl.a_2 {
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

      /**
       * Go by the switch id, not the field name. editBankProvider is id 4 (PayoutRepository),
       * placesProvider is id 7 (FribeRepository) and otpProvider is id 10 (ShiftRepository).
       * requestFundsProvider is id 13 (OmPayRepository), parceleemRepoProvider is id 17
       * (ParceleemRepository) and parceleemProvider is id 18 (OrderRepository).
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // EditBankDetailsViewModel
          return (T) new EditBankDetailsViewModel((PayoutRepository) appComponentImpl.editBankProvider.get(), (SessionStore) appComponentImpl.sessionProvider.get());

          case 1: // FribePlacesViewModel
          return (T) new FribePlacesViewModel((FribeRepository) appComponentImpl.placesProvider.get(), (SessionStore) appComponentImpl.sessionProvider.get());

          case 2: // HomeViewModel
          return (T) new HomeViewModel((SessionStore) appComponentImpl.sessionProvider.get(), (ShiftRepository) appComponentImpl.otpProvider.get(), hl.b_2.a(appComponentImpl.applicationContextModule));

          case 3: // OmpayCardViewModel
          return (T) new OmpayCardViewModel((OmPayRepository) appComponentImpl.requestFundsProvider.get(), (SessionStore) appComponentImpl.sessionProvider.get());

          case 4: // OmpayVerificationOtpViewModel
          return (T) new OmpayVerificationOtpViewModel((OmPayRepository) appComponentImpl.requestFundsProvider.get(), (SessionStore) appComponentImpl.sessionProvider.get());

          case 5: // ParceleemDetailVM
          return (T) new ParceleemDetailVM((SessionStore) appComponentImpl.sessionProvider.get(), (ParceleemRepository) appComponentImpl.parceleemRepoProvider.get());

          case 6: // ParceleemVM
          // Takes both parcel repositories. Ids 17 and 18 are each built on the ParcelApi from id
          // 1.
          return (T) new ParceleemVM((ParceleemRepository) appComponentImpl.parceleemRepoProvider.get(), (SessionStore) appComponentImpl.sessionProvider.get(), (OrderRepository) appComponentImpl.parceleemProvider.get());

          case 7: // QrScanVM
          return (T) new QrScanVM((ParceleemRepository) appComponentImpl.parceleemRepoProvider.get());

          case 8: // RequestFundsTransferViewModel
          return (T) new RequestFundsTransferViewModel((PayoutRepository) appComponentImpl.editBankProvider.get(), (SessionStore) appComponentImpl.sessionProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity-retained component. Its only binding, case 0, is wrapped once in initialize(), and
   * a() casts whatever that provider returns to al.a_2. b() creates a new ActivityCBuilder bound
   * to this instance.
   */
  private static final class ActivityRetainedCImpl extends BaseFragmentCallbacks {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private zl.a_2 viewModelComponentProvider;

    private ActivityRetainedCImpl(AppComponentImpl appComponentImpl,
        gl.g_2 savedStateModuleParam) {
      this.appComponentImpl = appComponentImpl;

      initialize(savedStateModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final gl.g_2 savedStateModuleParam) {
      this.viewModelComponentProvider = jl.d_2.b(new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, 0));
    }

    @Override
    public el.a_2 b() {
      return new ActivityCBuilder(appComponentImpl, activityRetainedCImpl);
    }

    @Override
    public al.a_2 a() {
      return (al.a_2) viewModelComponentProvider.get();
    }

    private static final class SwitchingProvider<T> implements zl.a_2 {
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
          return (T) gl.c_2.a();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Application-level component holding every network and repository provider.
   */
  private static final class AppComponentImpl extends BaseScreenCallbacks {
    private final hl.a_2 applicationContextModule;

    private final ShiftNetworkModule retrofitModule;

    private final AppComponentImpl appComponentImpl = this;

    private zl.a_2 sessionProvider;

    private zl.a_2 okHttpProvider;

    private zl.a_2 factoryProvider;

    private zl.a_2 dispatcherProvider;

    private zl.a_2 storeProvider;

    private zl.a_2 ompayRepoProvider;

    private zl.a_2 editBankProvider;

    private zl.a_2 editRepoProvider;

    private zl.a_2 ompayCardProvider;

    private zl.a_2 placesProvider;

    private zl.a_2 orderRepoProvider;

    private zl.a_2 orderProvider;

    private zl.a_2 otpProvider;

    private zl.a_2 requestRepoProvider;

    private zl.a_2 fundsRepoProvider;

    private zl.a_2 fundsProviderTwo;

    private zl.a_2 requestFundsProvider;

    private zl.a_2 parceleemRepoProvider;

    private zl.a_2 parceleemProvider;

    private AppComponentImpl(hl.a_2 applicationContextModuleParam,
        ShiftNetworkModule retrofitModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.retrofitModule = retrofitModuleParam;
      initialize(applicationContextModuleParam, retrofitModuleParam);

    }

    /**
     * The order of assignment does not matter. Each SwitchingProvider reads the fields it needs
     * only inside get(), and nothing calls get() during initialize(). Every field is assigned once
     * the constructor returns, before any get() can run.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final hl.a_2 applicationContextModuleParam,
        final ShiftNetworkModule retrofitModuleParam) {
      this.sessionProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 0));
      this.okHttpProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 3));
      this.factoryProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 2));
      this.dispatcherProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 1));
      this.storeProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 6));
      this.ompayRepoProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 5));
      this.editBankProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 4));
      this.editRepoProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 9));
      this.ompayCardProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 8));
      this.placesProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 7));
      this.orderRepoProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 12));
      this.orderProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 11));
      this.otpProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 10));
      this.requestRepoProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 15));
      this.fundsRepoProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 14));
      this.fundsProviderTwo = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 16));
      this.requestFundsProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 13));
      this.parceleemRepoProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 17));
      this.parceleemProvider = jl.d_2.b(new SwitchingProvider<Object>(appComponentImpl, 18));
    }

    @Override
    public void onApplicationReady(ZalranixDriverApplication arg0) {
      injectApplication(arg0);
    }

    @Override
    public el.b_2 c() {
      return new ActivityRetainedCBuilder(appComponentImpl);
    }

    @Override
    public Set b() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Runs from onApplicationReady and obtains the SessionStore from id 0. That case depends only
     * on the application context module.
     */
    private ZalranixDriverApplication injectApplication(ZalranixDriverApplication instance) {
      ApplicationWiring.setApplicationQueue(instance, (SessionStore) sessionProvider.get());
      return instance;
    }

    private static final class SwitchingProvider<T> implements zl.a_2 {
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
          return (T) SessionStoreFactory.provide(hl.b_2.a(appComponentImpl.applicationContextModule));

          case 1: // ParcelApi
          return (T) ParcelApiFactory.provide((g0_2) appComponentImpl.factoryProvider.get());

          case 2:
          return (T) ParcelRetrofitFactory.provide((z_2) appComponentImpl.okHttpProvider.get());

          // Every retrofit case (2, 6, 9, 12, 15) takes its client from this case, so all of them
          // depend on the SessionStore.
          case 3:
          return (T) HttpClientFactory.provide((SessionStore) appComponentImpl.sessionProvider.get());

          case 4: // PayoutRepository
          return (T) new PayoutRepository((PayoutApi) appComponentImpl.ompayRepoProvider.get());

          case 5: // PayoutApi
          return (T) PayoutApiFactory.provide((g0_2) appComponentImpl.storeProvider.get());

          case 6:
          return (T) PayoutRetrofitFactory.provide((z_2) appComponentImpl.okHttpProvider.get());

          case 7: // FribeRepository
          return (T) new FribeRepository((FribeApi) appComponentImpl.ompayCardProvider.get());

          case 8: // FribeApi
          return (T) FribeApiFactory.provide((g0_2) appComponentImpl.editRepoProvider.get());

          case 9:
          return (T) FribeRetrofitFactory.provide((z_2) appComponentImpl.okHttpProvider.get());

          case 10: // ShiftRepository
          return (T) ShiftRepositoryFactory.provide(appComponentImpl.retrofitModule, (ShiftApi) appComponentImpl.orderProvider.get());

          case 11: // ShiftApi
          return (T) ShiftApiFactory.provide(appComponentImpl.retrofitModule, (g0_2) appComponentImpl.orderRepoProvider.get());

          case 12:
          return (T) ShiftRetrofitFactory.provide(appComponentImpl.retrofitModule, (z_2) appComponentImpl.okHttpProvider.get());

          // The two OmPayApi arguments rest on different retrofit values. Id 14 builds on the
          // OmPay one (15), and id 16 builds on the payout one (6), which PayoutApi (5) also uses.
          // Swapping the arguments swaps those bases.
          case 13: // OmPayRepository
          return (T) new OmPayRepository((OmPayApi) appComponentImpl.fundsRepoProvider.get(), (OmPayApi) appComponentImpl.fundsProviderTwo.get());

          case 14: // OmPayApi
          return (T) OmPayApiFactory.provide((g0_2) appComponentImpl.requestRepoProvider.get());

          case 15:
          return (T) OmPayRetrofitFactory.provide((z_2) appComponentImpl.okHttpProvider.get());

          case 16: // OmPayApi
          return (T) OmPayPayoutApiFactory.provide((g0_2) appComponentImpl.storeProvider.get());

          case 17: // ParceleemRepository
          return (T) ParceleemRepositoryFactory.provide((ParcelApi) appComponentImpl.dispatcherProvider.get(), (SessionStore) appComponentImpl.sessionProvider.get());

          case 18: // OrderRepository
          return (T) OrderRepositoryFactory.provide((ParcelApi) appComponentImpl.dispatcherProvider.get(), (SessionStore) appComponentImpl.sessionProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
