package config;

/** The shared configuration a ConfigProvider supplies. */
public class Config {
}
