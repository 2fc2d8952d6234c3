/*
 * Stand-in for MVPArms (me.jessyan:arms 2.5.x, com.jess.arms, not served by the registry):
 * the Dagger scope of one activity's component.
 */
package com.jess.arms.di.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
