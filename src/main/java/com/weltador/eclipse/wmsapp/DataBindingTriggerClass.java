/*
 * Empty public class with no members, fields or methods.
 */
package com.weltador.eclipse.wmsapp;

public class DataBindingTriggerClass {
}
