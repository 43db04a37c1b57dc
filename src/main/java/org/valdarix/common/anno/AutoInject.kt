package org.valdarix.common.anno

/**
 * Marks a BaseModel field of a BaseViewModel. When the view model gets its lifecycleOwner, every
 * marked field is read by reflection and its model is bound to that owner. The annotation targets
 * the backing field and is kept at run time, so `@AutoInject val model = Model()` is seen by
 * Field.getAnnotation.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class AutoInject
