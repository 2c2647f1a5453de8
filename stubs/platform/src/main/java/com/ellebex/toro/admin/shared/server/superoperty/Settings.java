// Stand-in for the platform's Settings: answers from the platform data.
package com.ellebex.toro.admin.shared.server.superoperty;

import de.braretix.onx.host.PlatformData;

import org.springframework.stereotype.Component;

@Component
public class Settings {

    private final PlatformData _data;

    public Settings(PlatformData data) {
        _data = data;
    }

    public boolean getSearchContextShown() {
        return _data.searchContextShown;
    }
}
