// Stand-in for the host IDE's IDepurable: something with a debug process.
package com.hd.api;

public interface IDepurable<T> {
	IProceso getPD();
}
