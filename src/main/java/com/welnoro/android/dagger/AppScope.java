/*
 * Scope annotation; bindings marked with it get one instance per component declaring this scope.
 */
package com.welnoro.android.dagger;

import javax.inject.Scope;

@Scope
public @interface AppScope {
}
