// Stand-in for the platform's Clock: the system clock.
package de.braretix.toolbox.clock;

import java.time.Instant;

import org.springframework.stereotype.Component;

@Component
public class Clock {

    public Instant now() {
        return Instant.now();
    }
}
