/*
 * An empty abstract class that declares no fields or methods.
 */
package com.zalranix.driver.components;

public abstract class ComponentBase
{
}
