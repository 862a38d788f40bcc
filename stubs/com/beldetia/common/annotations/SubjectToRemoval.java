// Part of the toolkit replacement (stubs/): marks members planned for removal.
package com.beldetia.common.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface SubjectToRemoval {
    RemovalDate date();
}
