/*
 * Interface for any object that can hand out its Config.
 */
package app.parcel;

import config.Config;

public interface ConfigProvider {
    Config getConfig();
}
