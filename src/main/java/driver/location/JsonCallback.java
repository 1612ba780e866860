/*
 * Callback that LocationStore uses to hand back the JSON array it built from stored rows.
 */
package driver.location;

import org.json.JSONArray;

public interface JsonCallback
{
    void onResult(JSONArray jsonArray);
}
