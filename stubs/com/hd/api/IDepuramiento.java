// Stand-in for the host IDE's IDepuramiento: ADA names the type and calls none of its members.
package com.hd.api;

public interface IDepuramiento {
}
