// Stand-in for the outside library's kit object handed to a.a.a.a.c.a; it has no behaviour.
package com.a.a;

public class a_2 {
}
