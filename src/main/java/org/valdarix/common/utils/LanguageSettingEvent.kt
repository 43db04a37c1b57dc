package org.valdarix.common.utils

/**
 * Posted on EventBus after the app language setting has changed. It carries nothing: subscribers
 * read the new setting back through LanguageUtil.
 */
class LanguageSettingEvent
