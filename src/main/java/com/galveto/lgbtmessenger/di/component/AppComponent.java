package com.galveto.lgbtmessenger.di.component;

import android.app.Application;
import android.content.Context;

import com.galveto.lgbtmessenger.LGBTApp;
import com.galveto.lgbtmessenger.di.module.AppModule;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Application-wide component. ActivityComponent depends on it for the Context and Application
 * its presenters and network objects are built with.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    Context context();

    Application application();

    final class Initializer {

        private Initializer() {
        }

        public static AppComponent init(LGBTApp app) {
            return DaggerAppComponent.builder()
                    .appModule(new AppModule(app))
                    .build();
        }
    }
}
