/*
 * Builds a MainActivityViewModel from the Application and the MainActivityRepository resolved from
 * the scope. It is registered as a Factory view model.
 */
package com.melmemex.lushlabs.modules;

import android.app.Application;

import com.melmemex.followyournose.mainActivity.MainActivityRepository;
import com.melmemex.followyournose.mainActivity.MainActivityViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class MainActivityViewModelDefinition extends Lambda<MainActivityViewModel>
        implements Function2<Scope, DefinitionParameters, MainActivityViewModel> {
    public static final MainActivityViewModelDefinition INSTANCE = new MainActivityViewModelDefinition();

    @Override
    public final MainActivityViewModel invoke(Scope scope, DefinitionParameters it) {
        // This asks the scope for an Application bean by type, rather than calling
        // androidApplication(scope) as the Connect and lens definitions do.
        Application application = (Application) scope.get(Reflection.getOrCreateKotlinClass(Application.class), null, null);
        // The repository is a Single, so every view model built here works on the same repository.
        MainActivityRepository repository = (MainActivityRepository) scope.get(Reflection.getOrCreateKotlinClass(MainActivityRepository.class), null, null);
        return new MainActivityViewModel(application, repository);
    }

    public MainActivityViewModelDefinition() {
        super(2);
    }
}
