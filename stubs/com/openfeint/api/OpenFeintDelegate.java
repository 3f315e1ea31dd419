// Stand-in for the OpenFeint game network's event callbacks: nothing to override.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
