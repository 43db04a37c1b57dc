/*
 * An empty class whose instances carry no data beyond their type.
 */
package com.fentara.tinymall.entity

class AuditEvent
