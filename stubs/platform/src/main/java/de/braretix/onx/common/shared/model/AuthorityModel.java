// Stand-in for the platform's AuthorityModel.
package de.braretix.onx.common.shared.model;

import com.google.common.base.Predicate;

public class AuthorityModel {

    public static final Predicate<AuthorityModel> IS_VISIBLE = authority -> authority._visible;

    private final String _name;
    private final boolean _visible;

    public AuthorityModel(String name, boolean visible) {
        _name = name;
        _visible = visible;
    }

    @Override
    public String toString() {
        return _name;
    }
}
