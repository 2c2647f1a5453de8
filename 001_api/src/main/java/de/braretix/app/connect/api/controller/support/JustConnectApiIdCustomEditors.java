/*
 * Lets controllers in the controller package accept GlobalId parameters from request text. For
 * each data binder it registers an editor that converts the text with GlobalId.parse and hands the
 * result to Spring as the bound value.
 */
package de.braretix.app.connect.api.controller.support;

import de.braretix.onx.container.shared.model.GlobalId;

import java.beans.PropertyEditorSupport;

import javax.annotation.Nonnull;

import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.InitBinder;

@ControllerAdvice(basePackages = "de.braretix.app.connect.api.controller")
public class JustConnectApiIdCustomEditors {

  @InitBinder
  public void initBinder(@Nonnull final WebDataBinder dataBinder) {
    // Each binder gets its own anonymous editor because PropertyEditorSupport keeps the converted
    // value as instance state, so one instance must not be shared.
    dataBinder.registerCustomEditor(GlobalId.class, new PropertyEditorSupport() {

      @Override
      public void setAsText(final String text) throws IllegalArgumentException {
        setValue(GlobalId.parse(text));
      }
    });
  }
}
