/*
 * For each listed language name, looking it up and then looking up its own getName must return the
 * very same instance.
 */
package com.youdao.sdk.app;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LanguageUtilsTest {

    @Test
    public void everyListedLanguageIsFoundByItsOwnName() {
        for (String name : LanguageUtils.langs) {
            assertSame(name, LanguageUtils.getLangByName(name), LanguageUtils.getLangByName(LanguageUtils.getLangByName(name).getName()));
        }
    }
}
