// Stand-in for BeeCloud's BCCallback (cn.beecloud, obfuscated "a.a_2"), which is not served: a(result)
// receives the outcome of a payment request.
package cn.beecloud.a;

public interface a_2 {
    void a(c_2 result);
}
