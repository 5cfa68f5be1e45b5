/*
 * Placeholder piece: format returns the map's value for the variable. If the map is null or the
 * value is missing or null, it returns ${name} unchanged, so variable x gives ${x}.
 */
package us.zoom.template;

import java.util.Map;

class VariableStatement implements IStatement {

    private String mVariable;

    public VariableStatement(String variable) {
        mVariable = variable;
    }

    public String getVariable() {
        return mVariable;
    }

    @Override
    public String format(Map<String, String> inputParameters) {
        String value = inputParameters == null ? null : inputParameters.get(mVariable);
        return value == null ? ("${" + mVariable + "}") : value;
    }
}
