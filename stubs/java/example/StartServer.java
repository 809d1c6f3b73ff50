// The host's part, as NeoForge and a server would do it: starts the mod in the stand-in and plays one short round.
package example;

import java.nio.file.Path;

import de.obviria.spawners.ObviRiaSpawners;
import de.obviria.spawners.SpawnerItems;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public final class StartServer {
    public static void main(String[] args) {
        FMLPaths.loadAbsolutePaths(Path.of("run"));
        IEventBus modBus = BusBuilder.builder().build();
        new ObviRiaSpawners(modBus);
        modBus.post(new RegisterCapabilitiesEvent());
        MinecraftServer server = new MinecraftServer(Path.of("run", "world"));
        Commands commands = server.getCommands();
        ServerPlayer admin = new ServerPlayer(server, "Admin", 2);
        ServerPlayer steve = new ServerPlayer(server, "Steve", 0);
        BlockPos pos = new BlockPos(0, 64, 0);

        commands.performPrefixedCommand(admin.createCommandSourceStack(), "/fps give Steve iron 2");
        steve.placeBlock(pos);
        steve.useItemOn(pos);
        System.out.println("Steve's action bar: " + steve.actionBar.getString());
        for (int tick = 0; tick < 72_000; tick++) server.tickServer();
        System.out.println("Steve's action bar after one hour: " + steve.actionBar.getString());

        steve.useItemOn(pos);
        steve.containerMenu.clicked(0, 0, ClickType.PICKUP, steve);
        System.out.println("Steve takes " + steve.containerMenu.getCarried());
        steve.closeContainer();

        steve.getInventory().selected = 1;
        steve.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.REDSTONE_TORCH));
        steve.useItemOn(pos);
        System.out.println("Steve's action bar: " + steve.actionBar.getString());
        commands.performPrefixedCommand(steve.createCommandSourceStack(), "/fps list");
        commands.performPrefixedCommand(steve.createCommandSourceStack(), "/fps rename 1 Iron Farm");

        steve.destroyBlock(pos);
        for (ItemStack drop : server.overworld().drops) {
            System.out.println("Dropped: " + drop.get(DataComponents.ITEM_NAME).getString() + " holding " + SpawnerItems.count(drop)
                    + " spawners, named " + drop.get(DataComponents.CUSTOM_DATA).copyTag().getString("fns_name"));
        }
        server.stop();
        System.out.println("Server stopped, world saved in run/world");
    }
}
