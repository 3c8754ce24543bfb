package com.melmemex.lushlabs.modules;

import com.melmemex.followyournose.mainActivity.MainActivityRepository;
import com.melmemex.followyournose.mainActivity.MainActivityViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import x.c.c.k.a;

/**
 * Declares the MainActivity repository as Single and its view model as Factory. Needs the Context
 * and SharedPreferences definitions.
 */
public final class FollowYourNoseModuleConfig extends Lambda implements Function1 {
    public static final FollowYourNoseModuleConfig INSTANCE = new FollowYourNoseModuleConfig();

    public final void invoke(a module) {
        MainActivityRepositoryDefinition repositoryDefinition = MainActivityRepositoryDefinition.INSTANCE;
        x.c.c.g.b single = x.c.c.g.b.Single;
        x.c.c.g.a repository = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(MainActivityRepository.class));
        repository.b(repositoryDefinition);
        repository.f = single;
        // Copies the module's c and d flags, the same as every other Single definition.
        repository.d.a_5 = module.c;
        repository.d.b = module.d;
        module.a.add(repository);
        MainActivityViewModelDefinition viewModelDefinition = MainActivityViewModelDefinition.INSTANCE;
        x.c.c.g.b factory = x.c.c.g.b.Factory;
        x.c.c.g.a viewModel = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(MainActivityViewModel.class));
        viewModel.b(viewModelDefinition);
        // Factory: each resolve gives a new view model that shares the repository.
        viewModel.f = factory;
        int createdAtStartDefault = 1 & 1;
        int overrideDefault = 1 & 2;
        // Both expressions reduce to module.c and module.d respectively.
        viewModel.d.a_5 = 0 != 0 || module.c;
        viewModel.d.b = 0 != 0 || module.d;
        module.a.add(viewModel);
        // As in the other modules, only the Factory view model definition is passed to g1.
        i.d.d.e.a.b.g1(viewModel);
    }

    public FollowYourNoseModuleConfig() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((a) o);
        return Unit.INSTANCE;
    }
}
