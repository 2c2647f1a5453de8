// Stand-in for the host platform: starts the API modules the way the platform loads them.
package de.braretix.onx.host;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.guava.GuavaModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.Resource;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@SpringBootApplication(scanBasePackages = { "de.braretix", "com.ellebex" })
public class PlatformApplication implements WebMvcConfigurer {

    private final SignIn _signIn;

    public PlatformApplication(SignIn signIn) {
        _signIn = signIn;
    }

    public static void main(String[] args) {
        SpringApplication.run(PlatformApplication.class, args);
    }

    @Bean
    public static PlatformData platformData(@Value("${platform.data:classpath:platform.json}") Resource data) throws IOException {
        try (InputStream in = data.getInputStream()) {
            return new ObjectMapper().enable(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES).readValue(in, PlatformData.class);
        }
    }

    @Bean
    public Module guavaModule() {
        return new GuavaModule();
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        resolvers.add(_signIn);
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(_signIn).addPathPatterns("/connect/api/**", "/search/api/**");
    }
}
