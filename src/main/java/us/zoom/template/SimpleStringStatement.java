/*
 * Literal template piece: format ignores the map, even a null one, and always returns the stored
 * string.
 */
package us.zoom.template;

import java.util.Map;

class SimpleStringStatement implements IStatement {

    private String mString;

    public SimpleStringStatement(String string) {
        mString = string;
    }

    @Override
    public String format(Map<String, String> inputParameters) {
        return mString;
    }
}
