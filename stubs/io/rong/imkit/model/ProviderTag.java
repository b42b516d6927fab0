// Stand-in for the Rong Cloud IM SDK (io.rong.imkit.model.ProviderTag): names the content type a message provider shows.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
	Class<? extends MessageContent> messageContent();

	boolean showReadState() default false;
}
