// Stand-in for the host IDE's IProceso: ADA names the type and calls none of its members.
package com.hd.api;

public interface IProceso {
}
