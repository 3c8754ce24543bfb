/*
 * Fills a Koin module with the main activity pair: a Single MainActivityRepository and a Factory
 * MainActivityViewModel that receives it. The repository needs Context and SharedPreferences, and
 * the view model needs Application. None of these is declared here, so this module only works when
 * loaded alongside the start config and the preferences module.
 */
package com.melmemex.lushlabs.modules;

import com.melmemex.followyournose.mainActivity.MainActivityRepository;
import com.melmemex.followyournose.mainActivity.MainActivityViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

public final class FollowYourNoseModuleConfig extends Lambda implements Function1 {
    /**
     * The object is stateless, so this one instance can configure any number of modules.
     */
    public static final FollowYourNoseModuleConfig INSTANCE = new FollowYourNoseModuleConfig();

    public final void invoke(Module module) {
        MainActivityRepositoryDefinition repositoryDefinition = MainActivityRepositoryDefinition.INSTANCE;
        Kind single = Kind.Single;
        BeanDefinition repository = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(MainActivityRepository.class));
        repository.setDefinition(repositoryDefinition);
        repository.setKind(single);
        // Takes the module's createdAtStart and override flags, the same as every other Single definition.
        module.declareDefinition(repository, new Options(false, false));
        MainActivityViewModelDefinition viewModelDefinition = MainActivityViewModelDefinition.INSTANCE;
        // Factory means each request builds a new view model, and all of them share the one
        // repository.
        Kind factory = Kind.Factory;
        BeanDefinition viewModel = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(MainActivityViewModel.class));
        viewModel.setDefinition(viewModelDefinition);
        viewModel.setKind(factory);
        module.declareDefinition(viewModel, new Options(false, false));
        // As in the other modules, only the Factory view model definition is marked as a view model.
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(viewModel);
    }

    public FollowYourNoseModuleConfig() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((Module) o);
        return Unit.INSTANCE;
    }
}
