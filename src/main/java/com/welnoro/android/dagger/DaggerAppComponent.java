/*
 * Builds AppComponent through a builder that collects the base and common components, checks them,
 * and passes them to the constructor. Each setter throws on a null argument straight away. build()
 * checks both components before it constructs anything.
 */
package com.welnoro.android.dagger;

import com.caldevel.android.dagger.CommonComponent;
import com.caldevel.android.ui.dagger.BaseComponent;

import dagger.internal.Preconditions;

public final class DaggerAppComponent implements AppComponent {
    private final DaggerAppComponent appComponent = this;

    private DaggerAppComponent(BaseComponent baseComponentParam, CommonComponent commonComponentParam) {

    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private CommonComponent commonComponent;
        private BaseComponent baseComponent;

        private Builder() {
        }

        @Deprecated
        public Builder appModule(AppModule appModule) {
            Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder baseComponent(BaseComponent baseComponent) {
            this.baseComponent = Preconditions.checkNotNull(baseComponent);
            return this;
        }

        public Builder commonComponent(CommonComponent commonComponent) {
            this.commonComponent = Preconditions.checkNotNull(commonComponent);
            return this;
        }

        /**
         * The base component is checked first. Calling build() after only commonComponent(...)
         * therefore fails on the BaseComponent requirement with an IllegalStateException.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(this.baseComponent, BaseComponent.class);
            Preconditions.checkBuilderRequirement(this.commonComponent, CommonComponent.class);
            return new DaggerAppComponent(this.baseComponent, this.commonComponent);
        }
    }
}
