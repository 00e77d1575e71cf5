package dropall;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DropAll implements ModInitializer {
	public static final String MOD_ID = "dropall";
	/**
	 * Shared logger used by every config class to report load and save failures.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger("dropall");

	@Override
	public void onInitialize() {
		LOGGER.info("DropAll mod loaded!");
	}
}
