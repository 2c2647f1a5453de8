// Stand-in for the platform's NameAndParam.
package de.braretix.onx.common.shared.model;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public class NameAndParam {

    private final String _name;
    private final String _param;

    public NameAndParam(String name, @Nullable String param) {
        _name = name;
        _param = param;
    }

    public String getName() {
        return _name;
    }

    @CheckForNull
    public String getParam() {
        return _param;
    }
}
