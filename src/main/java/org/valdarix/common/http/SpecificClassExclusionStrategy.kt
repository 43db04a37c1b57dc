package org.valdarix.common.http

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/**
 * A Gson exclusion strategy that leaves out the fields declared by excludedThisClassFields (for
 * example the bookkeeping fields of a base class) and every value of type excludedThisClass (or a
 * subtype). A null class excludes nothing of that kind, so (null, null) keeps everything.
 */
class SpecificClassExclusionStrategy(
    private val excludedThisClassFields: Class<*>?,
    private val excludedThisClass: Class<*>?
) : ExclusionStrategy {

    override fun shouldSkipField(f: FieldAttributes): Boolean =
        excludedThisClassFields != null && f.declaringClass == excludedThisClassFields

    override fun shouldSkipClass(clazz: Class<*>): Boolean =
        excludedThisClass != null && excludedThisClass.isAssignableFrom(clazz)
}
