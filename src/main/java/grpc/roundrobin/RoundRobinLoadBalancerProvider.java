/*
 * Supplies gRPC with a load-balancing policy named round_robin that reports itself available with
 * priority 5. Each newLoadBalancer call builds a fresh RoundRobinLoadBalancer around the given
 * helper.
 */
package grpc.roundrobin;

import io.grpc.LoadBalancer;
import io.grpc.LoadBalancerProvider;
import io.grpc.NameResolver;

import java.util.Map;

public final class RoundRobinLoadBalancerProvider extends LoadBalancerProvider {
    public static final int ZERO = 0;

    @Override
    public LoadBalancer newLoadBalancer(final LoadBalancer.Helper helper) {
        return new RoundRobinLoadBalancer(helper);
    }

    @Override
    public String getPolicyName() {
        return "round_robin";
    }

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public NameResolver.ConfigOrError parseLoadBalancingPolicyConfig(final Map<String, ?> rawConfig) {
        return NameResolver.ConfigOrError.fromConfig("no service config");
    }
}
