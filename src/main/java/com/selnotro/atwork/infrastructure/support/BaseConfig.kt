/*
 * Base for configuration classes; both open parse overloads have empty bodies and do nothing
 * unless a subclass overrides them.
 */
package com.selnotro.atwork.infrastructure.support

import java.util.Properties

abstract class BaseConfig {

    open fun parse() {

    }

    open fun parse(pro: Properties) {

    }
}
