/*
 * Contract for anything that supplies a map of named parameter values.
 */
package app.net;

import java.util.Map;

public interface ParamsProvider
{
	public abstract Map<String, Object> getParams();
}
