/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.pelronix.tkenterprise;

public class DataBindingTriggerClass {
}
