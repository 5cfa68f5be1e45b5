/*
 * Contract for one template piece that renders itself from a variable-to-value map.
 */
package us.zoom.template;

import java.util.Map;

interface IStatement {
    String format(Map<String, String> map);
}
