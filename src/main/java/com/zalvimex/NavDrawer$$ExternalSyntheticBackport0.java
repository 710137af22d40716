/*
 * An empty final class that declares no fields, methods or constructors.
 */
package com.zalvimex;

public final class NavDrawer$$ExternalSyntheticBackport0 {
}
