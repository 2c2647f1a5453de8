package de.braretix.app.search.api.controller.support;

import de.braretix.onx.container.shared.model.GlobalId;

import java.beans.PropertyEditorSupport;

import javax.annotation.Nonnull;

import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.InitBinder;

/**
 * Registers a custom editor for global ids so that ids can be used easily
 * as request params.
 */
@ControllerAdvice(basePackages = "de.braretix.app.search.api.controller")
public class JustSearchApiIdCustomEditors {

    /**
     * This runs for each data binder created for controllers in this package. A new editor is
     * created every time because PropertyEditorSupport holds the converted value and must not be
     * shared between requests.
     */
    @InitBinder
    public void initBinder(@Nonnull WebDataBinder dataBinder) {
        dataBinder.registerCustomEditor(GlobalId.class, new PropertyEditorSupport() {
            @Override
            public void setAsText(String text) throws IllegalArgumentException {
                // Malformed id text fails here, during binding, before any controller method is
                // invoked.
                setValue(GlobalId.parse(text));
            }
        });
    }
}
