/*
 * Builds the object graph that injects the application, five activity types and three fragment
 * types. A component is made only through builder(), which requires an Application and fills in a
 * default NetworkConfig. The constructor's initialize step creates one Provider per activity or
 * fragment subcomponent builder, plus the shared chain Application, then Retrofit factory, then
 * SubscriptionViewModel factory. inject(MyApplication) gives the app a DispatchingAndroidInjector
 * keyed by activity class. When that injector is handed an activity, the matching builder is
 * seeded with it and built, and its inject method gives the activity a fragment injector over the
 * same three fragment builders. The fragment subcomponents then set a ViewModelFactory whose only
 * entry is SubscriptionViewModel.
 */
package product.clicklabs.jugnoo.di.component;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.mimevo.home.FreshActivity;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import product.clicklabs.mivevex.BaseAppCompatActivity_MembersInjector;
import product.clicklabs.jugnoo.HomeSwitcherActivity;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.mivevex.MyApplication_MembersInjector;
import product.clicklabs.jugnoo.di.NetworkConfig;
import product.clicklabs.jugnoo.di.NetworkConfig_GetRetrofitFactory;
import product.clicklabs.jugnoo.di.activity.ActivityModule_ContributeFreshActivity$FreshActivitySubcomponent;
import product.clicklabs.jugnoo.di.activity.ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent;
import product.clicklabs.jugnoo.di.activity.ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent;
import product.clicklabs.jugnoo.di.activity.ActivityModule_ContributeShareActivity$ShareActivitySubcomponent;
import product.clicklabs.jugnoo.di.activity.ActivityModule_ContributeSubscriptionActivity$SubscriptionActivitySubcomponent;
import product.clicklabs.jugnoo.di.activity.fragment.FragmentModule_ContributeMainFragment$SubscriptionFragmentSubcomponent;
import product.clicklabs.jugnoo.di.activity.fragment.FragmentModule_ContributeReferralsFragment$ReferralsFragmentSubcomponent;
import product.clicklabs.jugnoo.di.activity.fragment.FragmentModule_ContributeSubscriptionDetailFragment$SubscriptionDetailFragmentSubcomponent;
import product.clicklabs.jugnoo.di.activity.viewmodel.ViewModelFactory;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.jugnoo.promotion.fragments.ReferralsFragment;
import product.clicklabs.jugnoo.promotion.fragments.ReferralsFragment_MembersInjector;
import product.clicklabs.mivevex.subscriptions.activity.SubscriptionActivity;
import product.clicklabs.mivevex.subscriptions.activity.SubscriptionActivity_MembersInjector;
import product.clicklabs.mivevex.subscriptions.activity.fragment.SubscriptionDetailFragment;
import product.clicklabs.mivevex.subscriptions.activity.fragment.SubscriptionDetailFragment_MembersInjector;
import product.clicklabs.mivevex.subscriptions.activity.fragment.SubscriptionFragment;
import product.clicklabs.mivevex.subscriptions.activity.fragment.SubscriptionFragment_Factory;
import product.clicklabs.mivevex.subscriptions.activity.fragment.SubscriptionFragment_MembersInjector;
import product.clicklabs.mivevex.subscriptions.activity.viewmodel.SubscriptionViewModel;
import product.clicklabs.mivevex.subscriptions.activity.viewmodel.SubscriptionViewModel_Factory;

public final class DaggerTripComponent implements TripComponent {
    /**
     * Wraps the Application given to the builder; it is the first link in the chain that produces
     * SubscriptionViewModel instances, passed straight into subscriptionViewModelFactory.
     */
    private Provider<Application> applicationProvider;

    /**
     * Factory that obtains a Retrofit from the builder's NetworkConfig; it is passed to
     * SubscriptionViewModel_Factory as that view model's second dependency, so it must be assigned
     * before that factory is created.
     */
    private NetworkConfig_GetRetrofitFactory retrofitFactory;

    /**
     * Each builder provider returns a fresh, unseeded subcomponent builder on every get(), so two
     * activities never share one builder; the activity injector map looks these providers up by
     * activity class.
     */
    private Provider<ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent.Builder>
            homeActivityBuilderProvider;

    private Provider<ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent.Builder>
            homeSwitcherActivityBuilderProvider;

    private Provider<ActivityModule_ContributeFreshActivity$FreshActivitySubcomponent.Builder>
            freshActivityBuilderProvider;

    private Provider<ActivityModule_ContributeSubscriptionActivity$SubscriptionActivitySubcomponent.Builder>
            subscriptionActivityBuilderProvider;

    private Provider<ActivityModule_ContributeShareActivity$ShareActivitySubcomponent.Builder>
            shareActivityBuilderProvider;

    /**
     * The three fragment builder providers live on the outer component, so every activity
     * subcomponent's fragment map points at the same provider objects instead of holding its own
     * copies.
     */
    private Provider<
            FragmentModule_ContributeMainFragment$SubscriptionFragmentSubcomponent.Builder>
            subscriptionFragmentBuilderProvider;

    private Provider<
            FragmentModule_ContributeSubscriptionDetailFragment$SubscriptionDetailFragmentSubcomponent
                    .Builder>
            subscriptionDetailFragmentBuilderProvider;

    private Provider<FragmentModule_ContributeReferralsFragment$ReferralsFragmentSubcomponent.Builder>
            referralsFragmentBuilderProvider;

    /**
     * The only entry in the view model map; it is created once from applicationProvider and
     * retrofitFactory and reused by every ViewModelFactory this component hands out.
     */
    private SubscriptionViewModel_Factory subscriptionViewModelFactory;

    /**
     * Entry point for callers: returns a new Builder. The constructor is private, so a component
     * exists only after Builder.build() has passed its application check.
     */
    public static TripComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Creates a new DispatchingAndroidInjector on each call, from a freshly built class-keyed map
     * and an empty string-keyed map, so activities are resolved by their class alone. The map
     * reads the builder provider fields, which is why initialize must have filled them before any
     * injection is requested.
     */
    private DispatchingAndroidInjector<Object> activityInjector() {
        return DispatchingAndroidInjector_Factory.newInstance(activityInjectorMap(),
                Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }


    /**
     * Presized for the five entries that follow. The raw Provider casts are required because,
     * under Java generics, a Provider of one specific subcomponent Builder is not a Provider of
     * AndroidInjector.Factory<?>. The dispatching injector rejects an activity whose class has no
     * entry here.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
    activityInjectorMap() {
        return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(5)
                .put(HomeActivity.class, (Provider) homeActivityBuilderProvider)
                .put(HomeSwitcherActivity.class, (Provider) homeSwitcherActivityBuilderProvider)
                .put(FreshActivity.class, (Provider) freshActivityBuilderProvider)
                .put(SubscriptionActivity.class, (Provider) subscriptionActivityBuilderProvider)
                .put(ShareActivity.class, (Provider) shareActivityBuilderProvider)
                .build();
    }

    /**
     * Holds exactly one entry, mapping SubscriptionViewModel to the shared
     * subscriptionViewModelFactory. singletonMap makes the map immutable, and the raw cast widens
     * the typed factory to Provider<ViewModel>. Any other view model class has no provider in this
     * map.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviderMap() {
        return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
                SubscriptionViewModel.class, (Provider) subscriptionViewModelFactory);
    }

    /**
     * Builds a new ViewModelFactory over a new map on every call. Each fragment injection below
     * therefore gets its own factory object, but all of them draw from the same
     * subscriptionViewModelFactory.
     */
    private ViewModelFactory viewModelFactory() {
        return new ViewModelFactory(viewModelProviderMap());
    }


    /**
     * Runs once, from the constructor. The anonymous providers only capture the enclosing
     * instance, so their order among themselves does not matter. The last three assignments do
     * depend on order: the view model factory is created from applicationProvider and
     * retrofitFactory and would receive nulls if it ran first.
     */
    private void initialize(final Builder builder) {
        // get() returns a new builder every time; that builder can be built only after
        // seedInstance has received the activity.
        this.homeActivityBuilderProvider =
                new Provider<ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent
                        .Builder>() {
                    @Override
                    public ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent.Builder
                    get() {
                        return new HomeActivitySubcomponentBuilder();
                    }
                };
        this.homeSwitcherActivityBuilderProvider =
                new Provider<ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent
                        .Builder>() {
                    @Override
                    public ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent
                            .Builder
                    get() {
                        return new HomeSwitcherActivitySubcomponentBuilder();
                    }
                };
        this.freshActivityBuilderProvider =
                new Provider<ActivityModule_ContributeFreshActivity$FreshActivitySubcomponent
                        .Builder>() {
                    @Override
                    public ActivityModule_ContributeFreshActivity$FreshActivitySubcomponent.Builder
                    get() {
                        return new FreshActivitySubcomponentBuilder();
                    }
                };
        this.subscriptionActivityBuilderProvider =
                new Provider<
                        ActivityModule_ContributeSubscriptionActivity$SubscriptionActivitySubcomponent
                                .Builder>() {
                    @Override
                    public ActivityModule_ContributeSubscriptionActivity$SubscriptionActivitySubcomponent
                            .Builder
                    get() {
                        return new SubscriptionActivitySubcomponentBuilder();
                    }
                };
        this.shareActivityBuilderProvider =
                new Provider<ActivityModule_ContributeShareActivity$ShareActivitySubcomponent
                        .Builder>() {
                    @Override
                    public ActivityModule_ContributeShareActivity$ShareActivitySubcomponent.Builder
                    get() {
                        return new ShareActivitySubcomponentBuilder();
                    }
                };
        this.subscriptionFragmentBuilderProvider =
                new Provider<
                        FragmentModule_ContributeMainFragment$SubscriptionFragmentSubcomponent.Builder>() {
                    @Override
                    public FragmentModule_ContributeMainFragment$SubscriptionFragmentSubcomponent.Builder get() {
                        return new SubscriptionFragmentSubcomponentBuilder();
                    }
                };
        this.subscriptionDetailFragmentBuilderProvider =
                new Provider<
                        FragmentModule_ContributeSubscriptionDetailFragment$SubscriptionDetailFragmentSubcomponent
                                .Builder>() {
                    @Override
                    public FragmentModule_ContributeSubscriptionDetailFragment$SubscriptionDetailFragmentSubcomponent
                            .Builder
                    get() {
                        return new SubscriptionDetailFragmentSubcomponentBuilder();
                    }
                };
        this.referralsFragmentBuilderProvider =
                new Provider<FragmentModule_ContributeReferralsFragment$ReferralsFragmentSubcomponent.Builder>() {
                    @Override
                    public FragmentModule_ContributeReferralsFragment$ReferralsFragmentSubcomponent.Builder get() {
                        return new ReferralsFragmentSubcomponentBuilder();
                    }
                };
        // builder.application has already been checked non-null by Builder.setApplication and
        // Builder.build before the constructor runs.
        this.applicationProvider = InstanceFactory.create(builder.application);
        // Uses the NetworkConfig that Builder.build ensured is non-null, either an existing one or
        // the default created there.
        this.retrofitFactory =
                NetworkConfig_GetRetrofitFactory.create(builder.networkConfig);
        this.subscriptionViewModelFactory =
                SubscriptionViewModel_Factory.create(applicationProvider, retrofitFactory);
    }


    /**
     * Sets the application's activity injector field and returns the same object that was passed
     * in.
     */
    private MyApplication injectMyApplication(MyApplication instance) {
        MyApplication_MembersInjector.injectActivityInjector(instance, activityInjector());
        return instance;
    }

    /**
     * The component's only public injection method. Every activity and fragment subcomponent below
     * is reached through the activity injector it sets on the app.
     */
    @Override
    public void inject(MyApplication app) {
        injectMyApplication(app);
    }

    /**
     * Private, so instances come only from Builder.build, which enforces the application check
     * first.
     */
    private DaggerTripComponent(Builder builder) {
        initialize(builder);
    }


    /**
     * Holds the activity passed to seedInstance. build refuses to run until that has happened:
     * calling build() unseeded throws IllegalStateException with the activity's canonical class
     * name followed by " must be set".
     */
    private final class HomeActivitySubcomponentBuilder
            extends ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent.Builder {
        private HomeActivity homeActivity;


        @Override
        public ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent build() {
            if (homeActivity == null) {
                throw new IllegalStateException(HomeActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new HomeActivitySubcomponentImpl(this);
        }


        /**
         * checkNotNull throws NullPointerException on null, so a null activity never reaches the
         * field that build checks.
         */
        @Override
        public void seedInstance(HomeActivity instance) {
            this.homeActivity = Preconditions.checkNotNull(instance);
        }
    }


    /**
     * Keeps no per-activity state: the constructor ignores its builder, and inject only gives the
     * activity a fragment injector.
     */
    private final class HomeActivitySubcomponentImpl
            implements ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent {
        private HomeActivitySubcomponentImpl(HomeActivitySubcomponentBuilder builder) {
        }


        /**
         * Like the outer activity injector, it is rebuilt on every call and resolves fragments by
         * class only, since its string-keyed map is empty.
         */
        private DispatchingAndroidInjector<Object> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(),
                    Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
        }


        /**
         * The same three outer fragment builder providers appear in every activity subcomponent's
         * map, so SubscriptionFragment, SubscriptionDetailFragment and ReferralsFragment can be
         * injected inside any of the five activities.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        fragmentInjectorMap() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(3)
                    .put(SubscriptionFragment.class,
                            (Provider) subscriptionFragmentBuilderProvider)
                    .put(SubscriptionDetailFragment.class,
                            (Provider) subscriptionDetailFragmentBuilderProvider)
                    .put(ReferralsFragment.class,
                            (Provider) referralsFragmentBuilderProvider)
                    .build();
        }


        /**
         * Sets the fragment injector member that BaseAppCompatActivity_MembersInjector handles. It
         * is the only member this subcomponent injects into HomeActivity.
         */
        private HomeActivity injectHomeActivity(HomeActivity instance) {
            BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
            return instance;
        }

        @Override
        public void inject(HomeActivity homeActivity) {
            injectHomeActivity(homeActivity);
        }
    }


    /**
     * Follows the same seeding contract as the HomeActivity builder: seedInstance must get a
     * non-null HomeSwitcherActivity before build, or build throws IllegalStateException.
     */
    private final class HomeSwitcherActivitySubcomponentBuilder
            extends ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent
            .Builder {
        private HomeSwitcherActivity homeSwitcherActivity;


        @Override
        public ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent
        build() {
            if (homeSwitcherActivity == null) {
                throw new IllegalStateException(HomeSwitcherActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new HomeSwitcherActivitySubcomponentImpl(this);
        }


        @Override
        public void seedInstance(HomeSwitcherActivity instance) {
            this.homeSwitcherActivity = Preconditions.checkNotNull(instance);
        }
    }


    /**
     * Gives HomeSwitcherActivity the shared three-fragment injector and nothing else; the builder
     * argument is not kept.
     */
    private final class HomeSwitcherActivitySubcomponentImpl
            implements ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent {
        private HomeSwitcherActivitySubcomponentImpl(HomeSwitcherActivitySubcomponentBuilder builder) {
        }


        private DispatchingAndroidInjector<Object> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(),
                    Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
        }


        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        fragmentInjectorMap() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(3)
                    .put(SubscriptionFragment.class,
                            (Provider) subscriptionFragmentBuilderProvider)
                    .put(SubscriptionDetailFragment.class,
                            (Provider) subscriptionDetailFragmentBuilderProvider)
                    .put(ReferralsFragment.class,
                            (Provider) referralsFragmentBuilderProvider)
                    .build();
        }


        /**
         * Injection is the single fragment injector member. A fresh DispatchingAndroidInjector is
         * built for each activity instance passed here.
         */
        private HomeSwitcherActivity injectHomeSwitcherActivity(HomeSwitcherActivity instance) {
            BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
            return instance;
        }

        @Override
        public void inject(HomeSwitcherActivity homeSwitcherActivity) {
            injectHomeSwitcherActivity(homeSwitcherActivity);
        }
    }


    /**
     * Seeding contract for FreshActivity: a null instance fails in seedInstance with
     * NullPointerException, and a missing one fails in build with IllegalStateException.
     */
    private final class FreshActivitySubcomponentBuilder
            extends ActivityModule_ContributeFreshActivity$FreshActivitySubcomponent.Builder {
        private FreshActivity freshActivity;


        @Override
        public ActivityModule_ContributeFreshActivity$FreshActivitySubcomponent build() {
            if (freshActivity == null) {
                throw new IllegalStateException(FreshActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new FreshActivitySubcomponentImpl(this);
        }


        @Override
        public void seedInstance(FreshActivity instance) {
            this.freshActivity = Preconditions.checkNotNull(instance);
        }
    }


    /**
     * Same shape as the other plain activity subcomponents: no stored state, and a fragment
     * injector over the three shared fragment builders.
     */
    private final class FreshActivitySubcomponentImpl
            implements ActivityModule_ContributeFreshActivity$FreshActivitySubcomponent {
        private FreshActivitySubcomponentImpl(FreshActivitySubcomponentBuilder builder) {
        }


        private DispatchingAndroidInjector<Object> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(),
                    Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
        }


        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        fragmentInjectorMap() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(3)
                    .put(SubscriptionFragment.class,
                            (Provider) subscriptionFragmentBuilderProvider)
                    .put(SubscriptionDetailFragment.class,
                            (Provider) subscriptionDetailFragmentBuilderProvider)
                    .put(ReferralsFragment.class,
                            (Provider) referralsFragmentBuilderProvider)
                    .build();
        }


        /**
         * FreshActivity receives only the base-class fragment injector.
         */
        private FreshActivity injectFreshActivity(FreshActivity instance) {
            BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
            return instance;
        }

        @Override
        public void inject(FreshActivity freshActivity) {
            injectFreshActivity(freshActivity);
        }
    }


    /**
     * Seeding contract for SubscriptionActivity. The subcomponent it builds injects more than the
     * others, but seeding and build checks are the same.
     */
    private final class SubscriptionActivitySubcomponentBuilder
            extends ActivityModule_ContributeSubscriptionActivity$SubscriptionActivitySubcomponent
            .Builder {
        private SubscriptionActivity subscriptionActivity;


        @Override
        public ActivityModule_ContributeSubscriptionActivity$SubscriptionActivitySubcomponent
        build() {
            if (subscriptionActivity == null) {
                throw new IllegalStateException(SubscriptionActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new SubscriptionActivitySubcomponentImpl(this);
        }


        @Override
        public void seedInstance(SubscriptionActivity instance) {
            this.subscriptionActivity = Preconditions.checkNotNull(instance);
        }
    }


    /**
     * Unlike the other activity subcomponents, it also creates a SubscriptionFragment and injects
     * it into the activity directly, rather than leaving that fragment to the dispatching fragment
     * injector.
     */
    private final class SubscriptionActivitySubcomponentImpl
            implements ActivityModule_ContributeSubscriptionActivity$SubscriptionActivitySubcomponent {
        /**
         * Creates the fragment through its factory and injects it at once, so the activity
         * receives a fragment that already has its Android injector and ViewModelFactory set.
         */
        private SubscriptionFragment createSubscriptionFragment() {
            SubscriptionFragment instance = SubscriptionFragment_Factory.newInstance();

            injectSubscriptionFragment(instance);


            return instance;
        }

        private SubscriptionActivitySubcomponentImpl(SubscriptionActivitySubcomponentBuilder builder) {
        }


        private DispatchingAndroidInjector<Object> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(),
                    Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
        }


        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        fragmentInjectorMap() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(3)
                    .put(SubscriptionFragment.class,
                            (Provider) subscriptionFragmentBuilderProvider)
                    .put(SubscriptionDetailFragment.class,
                            (Provider) subscriptionDetailFragmentBuilderProvider)
                    .put(ReferralsFragment.class,
                            (Provider) referralsFragmentBuilderProvider)
                    .build();
        }


        /**
         * The base-class fragment injector is set first, then the subscription fragment. Each step
         * calls fragmentInjector() separately, so the activity and the fragment it receives hold
         * two distinct injector objects built over equal maps.
         */
        private SubscriptionActivity injectSubscriptionActivity(SubscriptionActivity instance) {
            BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
            SubscriptionActivity_MembersInjector.injectSubscriptionFragment(instance,
                    createSubscriptionFragment());
            return instance;
        }

        @Override
        public void inject(SubscriptionActivity activity) {
            injectSubscriptionActivity(activity);
        }

        /**
         * Sets the same two members that SubscriptionFragmentSubcomponentImpl sets, but uses this
         * activity subcomponent's fragment injector. The explicit outer reference reaches the
         * component's viewModelFactory, which again builds a new factory over the shared view
         * model provider.
         */
        private SubscriptionFragment injectSubscriptionFragment(SubscriptionFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
            SubscriptionFragment_MembersInjector.injectViewModelFactory(instance,
                    DaggerTripComponent.this.viewModelFactory());

            return instance;
        }

    }


    /**
     * Seeding contract for ShareActivity: seedInstance rejects null, and build rejects an unseeded
     * builder.
     */
    private final class ShareActivitySubcomponentBuilder
            extends ActivityModule_ContributeShareActivity$ShareActivitySubcomponent.Builder {
        private ShareActivity shareActivity;


        @Override
        public ActivityModule_ContributeShareActivity$ShareActivitySubcomponent build() {
            if (shareActivity == null) {
                throw new IllegalStateException(ShareActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new ShareActivitySubcomponentImpl(this);
        }


        @Override
        public void seedInstance(ShareActivity instance) {
            this.shareActivity = Preconditions.checkNotNull(instance);
        }
    }


    /**
     * ShareActivity gets only the shared fragment injector; the builder argument is ignored.
     */
    private final class ShareActivitySubcomponentImpl
            implements ActivityModule_ContributeShareActivity$ShareActivitySubcomponent {
        private ShareActivitySubcomponentImpl(ShareActivitySubcomponentBuilder builder) {
        }


        private DispatchingAndroidInjector<Object> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(),
                    Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
        }


        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        fragmentInjectorMap() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(3)
                    .put(SubscriptionFragment.class,
                            (Provider) subscriptionFragmentBuilderProvider)
                    .put(SubscriptionDetailFragment.class,
                            (Provider) subscriptionDetailFragmentBuilderProvider)
                    .put(ReferralsFragment.class,
                            (Provider) referralsFragmentBuilderProvider)
                    .build();
        }


        /**
         * Fills the single fragment injector member; a new injector and map are built for every
         * call.
         */
        private ShareActivity injectShareActivity(ShareActivity instance) {
            BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
            return instance;
        }

        @Override
        public void inject(ShareActivity shareActivity) {
            injectShareActivity(shareActivity);
        }
    }


    /**
     * The fragment subcomponent the dispatching fragment injector uses when it is handed a
     * SubscriptionFragment. The seeding rules match the activity builders.
     */
    private final class SubscriptionFragmentSubcomponentBuilder
            extends FragmentModule_ContributeMainFragment$SubscriptionFragmentSubcomponent
            .Builder {
        private SubscriptionFragment subscriptionFragment;


        @Override
        public FragmentModule_ContributeMainFragment$SubscriptionFragmentSubcomponent build() {
            if (subscriptionFragment == null) {
                throw new IllegalStateException(SubscriptionFragment.class.getCanonicalName()
                        + " must be set");
            }
            return new SubscriptionFragmentSubcomponentImpl(this);
        }


        @Override
        public void seedInstance(SubscriptionFragment instance) {
            this.subscriptionFragment = Preconditions.checkNotNull(instance);
        }
    }


    /**
     * Its own fragment map lets fragments inside a SubscriptionFragment be injected with the same
     * three builders.
     */
    private final class SubscriptionFragmentSubcomponentImpl
            implements FragmentModule_ContributeMainFragment$SubscriptionFragmentSubcomponent {
        private SubscriptionFragmentSubcomponentImpl(SubscriptionFragmentSubcomponentBuilder builder) {
        }


        private DispatchingAndroidInjector<Object> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(),
                    Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
        }

        /**
         * Identical entries to the activity maps. Because each call rebuilds the map, changes to
         * the outer provider fields would be seen on the next injection.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        fragmentInjectorMap() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(3)
                    .put(SubscriptionFragment.class,
                            (Provider) subscriptionFragmentBuilderProvider)
                    .put(SubscriptionDetailFragment.class,
                            (Provider) subscriptionDetailFragmentBuilderProvider)
                    .put(ReferralsFragment.class,
                            (Provider) referralsFragmentBuilderProvider)
                    .build();
        }


        /**
         * Sets the Android injector first, then a new ViewModelFactory obtained from the outer
         * component through the unqualified viewModelFactory() call.
         */
        private SubscriptionFragment injectSubscriptionFragment(SubscriptionFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
            SubscriptionFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
            return instance;
        }

        @Override
        public void inject(SubscriptionFragment subscriptionFragment) {
            injectSubscriptionFragment(subscriptionFragment);
        }
    }


    /**
     * Seeding contract for SubscriptionDetailFragment; build reports a missing instance by its
     * canonical class name.
     */
    private final class SubscriptionDetailFragmentSubcomponentBuilder
            extends FragmentModule_ContributeSubscriptionDetailFragment$SubscriptionDetailFragmentSubcomponent
            .Builder {
        private SubscriptionDetailFragment subscriptionDetailFragment;


        @Override
        public FragmentModule_ContributeSubscriptionDetailFragment$SubscriptionDetailFragmentSubcomponent
        build() {
            if (subscriptionDetailFragment == null) {
                throw new IllegalStateException(SubscriptionDetailFragment.class
                        .getCanonicalName() + " must be set");
            }
            return new SubscriptionDetailFragmentSubcomponentImpl(this);
        }


        @Override
        public void seedInstance(SubscriptionDetailFragment instance) {
            this.subscriptionDetailFragment = Preconditions.checkNotNull(instance);
        }
    }


    /**
     * Sets only the ViewModelFactory on SubscriptionDetailFragment; it builds no fragment injector
     * of its own and keeps no state from its builder.
     */
    private final class SubscriptionDetailFragmentSubcomponentImpl
            implements FragmentModule_ContributeSubscriptionDetailFragment$SubscriptionDetailFragmentSubcomponent {
        private SubscriptionDetailFragmentSubcomponentImpl(
                SubscriptionDetailFragmentSubcomponentBuilder builder) {
        }


        /**
         * The single member injected is the ViewModelFactory, whose map resolves only
         * SubscriptionViewModel.
         */
        private SubscriptionDetailFragment injectSubscriptionDetailFragment(
                SubscriptionDetailFragment instance) {
            SubscriptionDetailFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
            return instance;
        }

        @Override
        public void inject(SubscriptionDetailFragment subscriptionDetailFragment) {
            injectSubscriptionDetailFragment(subscriptionDetailFragment);
        }
    }


    /**
     * Seeding contract for ReferralsFragment: a null instance throws in seedInstance, and an
     * unseeded build throws IllegalStateException.
     */
    private final class ReferralsFragmentSubcomponentBuilder
            extends FragmentModule_ContributeReferralsFragment$ReferralsFragmentSubcomponent
            .Builder {
        private ReferralsFragment referralsFragment;


        @Override
        public FragmentModule_ContributeReferralsFragment$ReferralsFragmentSubcomponent build() {
            if (referralsFragment == null) {
                throw new IllegalStateException(ReferralsFragment.class.getCanonicalName()
                        + " must be set");
            }
            return new ReferralsFragmentSubcomponentImpl(this);
        }


        @Override
        public void seedInstance(ReferralsFragment instance) {
            this.referralsFragment = Preconditions.checkNotNull(instance);
        }
    }


    /**
     * Gives ReferralsFragment a child fragment injector over the three shared builders, and a
     * ViewModelFactory.
     */
    private final class ReferralsFragmentSubcomponentImpl
            implements FragmentModule_ContributeReferralsFragment$ReferralsFragmentSubcomponent {
        private ReferralsFragmentSubcomponentImpl(
                ReferralsFragmentSubcomponentBuilder builder) {
        }


        private DispatchingAndroidInjector<Object> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(),
                    Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
        }


        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        fragmentInjectorMap() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(3)
                    .put(SubscriptionFragment.class,
                            (Provider) subscriptionFragmentBuilderProvider)
                    .put(SubscriptionDetailFragment.class,
                            (Provider) subscriptionDetailFragmentBuilderProvider)
                    .put(ReferralsFragment.class,
                            (Provider) referralsFragmentBuilderProvider)
                    .build();
        }


        /**
         * The Android injector is set before the ViewModelFactory. The factory maps only
         * SubscriptionViewModel, so other view model classes cannot be obtained from it.
         */
        private ReferralsFragment injectReferralsFragment(ReferralsFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, fragmentInjector());
            ReferralsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
            return instance;
        }

        @Override
        public void inject(ReferralsFragment referralsFragment) {
            injectReferralsFragment(referralsFragment);
        }
    }


    /**
     * Collects the inputs for the component: application is required and networkConfig is
     * optional. It is reachable only through DaggerTripComponent.builder().
     */
    private static final class Builder implements TripComponent.Builder {
        /**
         * Set only through setApplication, which rejects null.
         */
        private Application application;

        /**
         * Only build assigns it, creating a default NetworkConfig the first time build runs while
         * it is unset.
         */
        private NetworkConfig networkConfig;

        /**
         * The interface method returns TripComponent.Builder, so it delegates to setApplication
         * and returns this for chaining.
         */
        @Override
        public TripComponent.Builder application(Application application) {
            setApplication(application);
            return this;
        }

        /**
         * The checks run in this order: a default NetworkConfig is filled in first, then a missing
         * application throws IllegalStateException with "android.app.Application must be set".
         * Each call creates a new DaggerTripComponent, so two calls on one builder give two
         * independent graphs that share the same NetworkConfig object.
         */
        @Override
        public TripComponent build() {
            if (networkConfig == null) {
                this.networkConfig = new NetworkConfig();
            }
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName()
                        + " must be set");
            }
            return new DaggerTripComponent(this);
        }


        /**
         * A null application throws NullPointerException here, from checkNotNull, so build's
         * IllegalStateException is reached only when this was never called. Returns this for
         * chaining.
         */
        public Builder setApplication(Application application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }
    }
}
