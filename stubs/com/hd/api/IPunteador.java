// Stand-in for the host IDE's IPunteador: ADA names the type and calls none of its members.
package com.hd.api;

public interface IPunteador {
}
