// Stand-in for BeeCloud's BCResult (cn.beecloud, obfuscated "a.c_2"), which is not served: the
// outcome handed to a callback.
package cn.beecloud.a;

public interface c_2 {
}
